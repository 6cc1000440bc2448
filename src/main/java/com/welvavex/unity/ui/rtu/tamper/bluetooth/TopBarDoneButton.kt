package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

/**
 * Actions slot of the top bar. Its trace key 1569178970 matches the key ScreenTopBar uses for it.
 */
internal class TopBarDoneButton(
    private val processState: BluetoothTamperViewModel.ProcessState,
    private val activity: BluetoothTamperActivity
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // 81 is binary 1010001; the body is drawn unless bits 0, 4 and 6 of changed equal 16 and
        // composer.i() returns true.
        if ((changed and 81) != 16 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    1569178970,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity.BluetoothTamperScreenContent.<anonymous>.<anonymous> (BluetoothTamperActivity.kt:267)"
                )
            }
            // The 'Done' action is only shown once the process has succeeded
            if (processState == BluetoothTamperViewModel.ProcessState.SUCCESS) {
                // Outside SUCCESS this slot emits nothing, but the trace calls around it still
                // run.
                ButtonKt.d(
                    DoneClickAction(activity),
                    SizeKt.d(Modifier, 0f, 1, null),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletonsBluetoothTamperActivityKt.doneButtonLambda,
                    composer,
                    805306416,
                    508
                )
            }
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        } else {
            composer.H()
        }
    }
}
