package com.welvavex.unity.ui.rtu.scan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.ui.rtu.tamper.composables.RtuDetailsView

internal class BluetoothDeviceListItemContent(
    private val device: DiscoveredBluetoothDevice,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        contentComposer: Composer,
        contentComposable: Int,
    ) {
        // The inputs count as unchanged only when contentComposable masked with 0xB is exactly 2
        // (for example, 3 gives 3, so the body runs). The body is skipped only in that case and
        // only while the composer is skipping.
        if (contentComposable and 0xB != 2 || !contentComposer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1726063993,
                    contentComposable, -1,
                    "com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity.BluetoothDeviceList.<anonymous>.<anonymous>.<anonymous> (BluetoothScanActivity.kt:346)")
            }
            RtuDetailsView(
                device,
                contentComposer,
                8,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // A skipped body must still close its group so that composition stays balanced.
            contentComposer.skipToGroupEnd()
        }
    }
}
