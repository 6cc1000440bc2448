package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.welvavex.unity.ui.rtu.tamper.composables.RtuImageView
import com.welvavex.unity.ui.rtu.tamper.composables.TamperMessageView
import e1.g_2

internal class LandscapeStatusItem(
    private val activity: BluetoothTamperActivity,
    private val processState: BluetoothTamperViewModel.ProcessState,
    private val verifyCommunicationFailed: Boolean,
    private val enableDormantModeState: BluetoothTamperViewModel.ResponseState,
    private val tamperState: BluetoothTamperViewModel.TamperState,
    private val callStatusState: BluetoothTamperViewModel.ResponseState
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // 81 is binary 1010001, so this checks bits 0, 4 and 6 of changed; 16 means only bit 4 is
        // set among them. The item body is drawn unless that holds and composer.i() also returns
        // true, in which case composer.H() runs instead.
        if ((changed and 81) != 16 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    1501406020,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity.BluetoothTamperLandscapeScreen.<anonymous>.<anonymous>.<anonymous> (BluetoothTamperActivity.kt:451)"
                )
            }
            SpacerKt.Spacer(
                SizeKt.i(Modifier, g_2.t(0)),
                composer,
                6
            )
            // isVerificationSuccessful is true only for ProcessState.SUCCESS. Every other state,
            // including failures, passes false, and verifyCommunicationFailed is passed alongside
            // it.
            RtuImageView(
                imageHeight = 120f,
                rtuType = BluetoothTamperActivity.obtainViewModel(activity)
                    .device.rtuType,
                isVerificationSuccessful = processState == BluetoothTamperViewModel.ProcessState.SUCCESS,
                verifyCommunicationFailed = verifyCommunicationFailed,
                composer,
                6,
                0
            )
            SpacerKt.Spacer(
                SizeKt.i(Modifier, g_2.t(16)),
                composer,
                6
            )
            // The same processState is passed as verifyPingState to both resolvers, so the message
            // and the communication status always describe the same step.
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
                horizontalPadding = g_2.t(22),
                resetState = LandscapeResetStateAction(activity),
                composer,
                3072,
                0
            )
            // This must use the same ComposerKt.K() check as the traceEventStart call above, so
            // the two calls stay paired.
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        } else {
            composer.H()
        }
    }
}
