package com.welvavex.unity.ui.rtu.scan

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BluetoothScanSnackbar(private val scaffoldState: ScaffoldState) :
    Function3<SnackbarHostState, Composer, Int, Unit> {
    override fun invoke(
        it: SnackbarHostState,
        p1: Composer,
        p2: Int,
    ) {
        // This slot takes three arguments and uses mask 0x51 with 16 as the unchanged value. Any
        // other result, or a composer that is not skipping, runs the body.
        if (p2 and 0x51 != 16 || !p1.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(125733134,
                    p2, -1,
                    "com.welvavex.unity.ui.rtu.scan.BluetoothScanActivity.BluetoothScanScreenContent.<anonymous> (BluetoothScanActivity.kt:250)")
            }
            scaffoldState.b()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p1.skipToGroupEnd()
        }
    }
}
