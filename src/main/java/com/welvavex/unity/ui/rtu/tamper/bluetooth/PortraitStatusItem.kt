package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DividerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.welvavex.unity.ui.rtu.tamper.composables.RtuImageView
import com.welvavex.unity.ui.rtu.tamper.composables.TamperMessageView
import com.welvavex.unity.ui.rtu.theme.RtuColors
import e1.g_2
import modem.DeviceEvent

/**
 * Portrait layout in one list item: spacer 68, image height 160, spacer 29, message, divider,
 * modem status, spacer 74. Landscape uses 0, 120 and 16 and keeps the modem status in its own
 * item.
 */
internal class PortraitStatusItem(
    private val activity: BluetoothTamperActivity,
    private val processState: BluetoothTamperViewModel.ProcessState,
    private val verifyCommunicationFailed: Boolean,
    private val enableDormantModeState: BluetoothTamperViewModel.ResponseState,
    private val tamperState: BluetoothTamperViewModel.TamperState,
    private val callStatusState: BluetoothTamperViewModel.ResponseState,
    private val modemStatus: DeviceEvent
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // 81 is binary 1010001; the body is drawn unless bits 0, 4 and 6 of changed equal 16 and
        // composer.i() returns true.
        if ((changed and 81) != 16 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    561031800,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity.BluetoothTamperPortraitScreen.<anonymous>.<anonymous>.<anonymous> (BluetoothTamperActivity.kt:390)"
                )
            }
            SpacerKt.Spacer(
                SizeKt.i(Modifier, g_2.t(68)),
                composer,
                6
            )
            RtuImageView(
                imageHeight = 160f,
                rtuType = BluetoothTamperActivity.obtainViewModel(activity)
                    .device.rtuType,
                isVerificationSuccessful = processState == BluetoothTamperViewModel.ProcessState.SUCCESS,
                verifyCommunicationFailed = verifyCommunicationFailed,
                composer,
                6,
                0
            )
            SpacerKt.Spacer(
                SizeKt.i(Modifier, g_2.t(29)),
                composer,
                6
            )

            // horizontalPadding is 0 here and 22 in landscape. The call passes 0 and 8 as its
            // trailing arguments, while landscape passes 3072 and 0, so keep these values together
            // if arguments change.
            TamperMessageView(
                message = BluetoothTamperActivity.resolveStatusMessage(
                    activity = activity,
                    verifyPingState = processState,
                    enableDormantModeState = enableDormantModeState,
                    tamperState = tamperState,
                    callStatusState = callStatusState
                ),
                communicationStatus = BluetoothTamperActivity.resolveCommunicationStatus(
                    activity = activity,
                    verifyPingState = processState,
                    verifyCommunicationFailed = verifyCommunicationFailed
                ),
                verifyCommunicationFailed = verifyCommunicationFailed,
                horizontalPadding = 0f,
                resetState = PortraitResetStateAction(activity),
                composer,
                0,
                8
            )

            // The divider separates the tamper message from the modem status. RtuColors.greyLight
            // is its only colour argument.
            DividerKt.a(
                PaddingKt.k(
                    Modifier,
                    g_2.t(16),
                    0f,
                    2,
                    null
                ),
                RtuColors.greyLight,
                0f,
                0f,
                composer,
                54,
                12
            )
            // The modem status is drawn in this same item, so it scrolls with the message. changed
            // is fixed at 72.
            BluetoothTamperActivity.invokeDrawModemStatusView(
                activity = activity,
                modemStatus = modemStatus,
                composer = composer,
                changed = 72
            )
            SpacerKt.Spacer(
                SizeKt.i(Modifier, g_2.t(74)),
                composer,
                6
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        } else {
            composer.H()
        }
    }
}
