package com.welvavex.unity.ui.rtu.scan

import androidx.compose.material.AppBarKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BluetoothScanAppBar(
    private val toolbarTitle: String,
    private val activity: BluetoothScanActivity,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        contentComposer: Composer,
        contentComposable: Int,
    ) {
        // The body is skipped only when contentComposable masked with 0xB equals 2 and the
        // composer is skipping.
        if (contentComposable and 0xB != 2 || !contentComposer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-33308542,
                    contentComposable, -1,
                    "com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity.BluetoothScanScreenContent.<anonymous> (BluetoothScanActivity.kt:226)")
            }
            // Keys -1202496186 and -1204330552 match the trace ids in BluetoothScanTitleContent
            // and BluetoothScanBackButton. Keep each pair in step when editing.
            AppBarKt.b(composableLambda(contentComposer, -1202496186, true, BluetoothScanTitleContent(toolbarTitle)),
                null,
                composableLambda(contentComposer, -1204330552, true, BluetoothScanBackButton(activity)),
                null,
                0L,
                0L,
                0.0f,
                contentComposer,
                390,
                122)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            contentComposer.skipToGroupEnd()
        }
    }
}
