package com.welvavex.unity.ui.rtu.scan

import androidx.compose.material.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BluetoothScanBackButton(private val activity: BluetoothScanActivity) :
    Function2<Composer, Int, Unit> {
    override fun invoke(
        contentComposer: Composer,
        contentComposable: Int,
    ) {
        // The body is skipped only when contentComposable masked with 0xB equals 2 and the
        // composer is skipping.
        if (contentComposable and 0xB != 2 || !contentComposer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1204330552,
                    contentComposable, -1,
                    "com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity.BluetoothScanScreenContent.<anonymous>.<anonymous> (BluetoothScanActivity.kt:228)")
            }
            // The icon comes from a shared singleton lambda. A click runs BluetoothScanBackAction,
            // which forwards to the activity's back handling.
            IconButtonKt.a(
                BluetoothScanBackAction(activity),
                null,
                false,
                null,
                `ComposableSingletons$BluetoothScanActivityKt`.lambda2,
                contentComposer,
                24576,
                14,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            contentComposer.skipToGroupEnd()
        }
    }
}
