package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.material.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Navigation icon slot of the top bar. Its trace key -1801846863 matches the key ScreenTopBar
 * passes to composableLambda for it.
 */
internal class BackNavigationIcon(
    private val activity: BluetoothTamperActivity
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // 11 is binary 1011; the body is drawn unless bits 0, 1 and 3 of changed equal 2 and
        // composer.i() returns true.
        if ((changed and 11) != 2 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    -1801846863,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity.BluetoothTamperScreenContent.<anonymous>.<anonymous> (BluetoothTamperActivity.kt:235)"
                )
            }
            // The click handler is a BackNavigationAction, so pressing the icon follows the same
            // state check as the back action.
            IconButtonKt.IconButton(
                BackNavigationAction(activity),
                null,
                false,
                null,
                ComposableSingletonsBluetoothTamperActivityKt.iconLambda,
                composer,
                24576,
                14
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        } else {
            composer.H()
        }
    }
}
