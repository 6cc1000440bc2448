package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import modem.DeviceEvent

/**
 * Landscape screens draw the modem status as a separate list item. The portrait layout draws it
 * inside PortraitStatusItem, below a divider.
 */
internal class LandscapeModemStatusItem(
    private val activity: BluetoothTamperActivity,
    private val modemStatus: DeviceEvent
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // 81 is binary 1010001, so this tests bits 0, 4 and 6 of changed against 16, which means
        // bit 4 alone.
        if ((changed and 81) != 16 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    -435979958,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity.BluetoothTamperLandscapeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BluetoothTamperActivity.kt:495)"
                )
            }
            // changed is always 72 here, whatever flags this item received.
            BluetoothTamperActivity.invokeDrawModemStatusView(
                activity = activity,
                modemStatus = modemStatus,
                composer = composer,
                changed = 72
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        } else {
            composer.H()
        }
    }
}
