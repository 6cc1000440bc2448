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
 * Draws the portrait status item from three state snapshots. The states are fixed when the item is
 * built, so a state change needs a new instance.
 */
internal class ManualTamperPortraitItem(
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
            // composer.i() also holds.
            if ((changed and 0x51) == 0x10
                && composer.i())
                composer.H()
            else {
                if (ComposerKt.K())
                    // This V call is paired with the U call at the end under the same K check.
                    // Keep both or neither.
                    ComposerKt.V(
                                608513320,
                                changed,
                                -1,
                                "com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity.ManualTamperPortraitScreen.<anonymous>.<anonymous>.<anonymous> (ManualTamperActivity.kt:294)"
                            )
                // Portrait spacing is looser than landscape: 68 above the image and 29 below,
                // against 24 and 16.
                x_2.a(
                    SizeKt.i(
                        Modifier,
                        g_2.t(68)
                    ),
                    composer,
                    6
                )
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
                        g_2.t(29)
                    ),
                    composer,
                    6
                )
                // Portrait passes 0.0f text padding where landscape passes 22. Its trailing
                // integers differ to match that argument.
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
                    textPadding = 0.0f,
                    onReinitializeListener = ManualTamperPortraitInitializeAction(activity),
                    composer,
                    0,
                    8
                )
                if (ComposerKt.K())
                    ComposerKt.U()
            }
    }

}
