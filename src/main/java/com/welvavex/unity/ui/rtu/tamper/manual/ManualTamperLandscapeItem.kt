package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.x_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

import com.welvavex.unity.ui.rtu.tamper.composables.RtuImageView
import com.welvavex.unity.ui.rtu.tamper.composables.TamperMessageView
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ProcessState
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ResponseState

import e1.g_2

/**
 * Draws the landscape status item from three state snapshots. The states are fixed when the item
 * is built, so a state change needs a new instance.
 */
internal class ManualTamperLandscapeItem(
    private val activity: ManualTamperActivity,
    private val processState: ProcessState,
    private val callStatusState: ResponseState,
    private val enableDormantModeState: ResponseState,
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(
            itemScope: LazyItemScope,
            composer: Composer,
            changed: Int,
        ) = drawItem(itemScope, composer, changed)


    fun drawItem(
            itemScope: LazyItemScope,
            composer: Composer,
            changed: Int,
        ) {
            // The body is skipped only when the changed bits under mask 0x51 equal 0x10 and
            // composer.i() also holds. Otherwise everything below is drawn again.
            if ((changed and 0x51) == 0x10 && composer.i())
                composer.H()
            else {
                if (ComposerKt.K())
                    // This V call is paired with the U call at the end under the same K check.
                    // Keep both or neither.
                    ComposerKt.V(
                                -967602472,
                                changed,
                                -1,
                                "com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity.ManualTamperLandscapeScreen.<anonymous>.<anonymous>.<anonymous> (ManualTamperActivity.kt:344)"
                            )
                // Landscape spacing is tighter than portrait: 24 above the image and 16 below,
                // against 68 and 29.
                x_2.a(
                    SizeKt.i(
                        Modifier,
                        g_2.t(24)
                    ),
                    composer,
                    6
                )
                // The image gets the success flag when processState is SUCCESS and the failure
                // flag when the call status is FAILURE. Both flags can be true at once.
                RtuImageView(
                    160f,
                    ManualTamperActivity.viewModelOf(activity).rtuType,
                    processState == ProcessState.SUCCESS,
                    callStatusState == ResponseState.FAILURE,
                    composer,
                    6,
                    0
                )
                x_2.a(
                    SizeKt.i(
                        Modifier,
                        g_2.t(16)
                    ),
                    composer,
                    6
                )
                // Message and instructions come from the same three states, so they change
                // together. Retry shows only on a failed call status, and it runs initialize
                // again.
                TamperMessageView(
                    message = ManualTamperActivity.resolveStatusMessage(
                        activity,
                        processState = processState,
                        enableDormantModeState = enableDormantModeState,
                        callStatusState = callStatusState
                    ),
                    instructions = ManualTamperActivity.resolveCommunicationText(
                        activity,
                        processState = processState,
                        enableDormantModeState = enableDormantModeState,
                        callStatusState = callStatusState
                    ),
                    showRetry = callStatusState == ResponseState.FAILURE,
                    textPadding = g_2.t(22),
                    onReinitializeListener = ManualTamperLandscapeInitializeAction(
                        activity
                    ),
                    composer,
                    3072,
                    0
                )
                if (ComposerKt.K())
                    ComposerKt.U()
            }
    }
}
