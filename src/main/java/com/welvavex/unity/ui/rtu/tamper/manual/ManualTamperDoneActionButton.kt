package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ProcessState

/**
 * Actions slot of the top bar. processState is captured when the button is built, so reaching
 * SUCCESS later needs a new instance.
 */
internal class ManualTamperDoneActionButton(
    private val processState: ProcessState,
    private val activity: ManualTamperActivity,
) : (RowScope, Composer, Int) -> Unit {

    override fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) = drawDoneAction(scope, composer, changed)

    fun drawDoneAction(
            rowScope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            // This is a three-parameter lambda, hence mask 0x51 against 0x10.
            if ((changed and 0x51) == 0x10
                && composer.i()
            ) composer.H()
            else {
                if (ComposerKt.K())
                    ComposerKt.V(
                                1069535446,
                                changed,
                                -1,
                                "com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity.ManualTamperScreenContent.<anonymous>.<anonymous> (ManualTamperActivity.kt:198)"
                            )
                // Done appears only once processState is SUCCESS. In every other state the slot
                // stays empty, so navigation cannot start early.
                if (processState == ProcessState.SUCCESS)
                     ButtonKt.d(
                        ManualTamperDoneAction(activity),
                        SizeKt.d(
                            Modifier,
                            0f,
                            1,
                            null
                        ),
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        `ComposableSingletons$ManualTamperActivityKt`.doneButtonContent,
                        composer,
                        805306416,
                        508
                    )
                if (ComposerKt.K())
                    ComposerKt.U()
            }
    }
}
