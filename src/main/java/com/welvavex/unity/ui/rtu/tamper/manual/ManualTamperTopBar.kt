package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.material.AppBarKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt

import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ProcessState

/**
 * Builds the app bar from the title, back button and Done slots.
 */
internal class ManualTamperTopBar(
    private val toolbarTitle: String,
    private val toolbarSubTitle: String,
    private val activity: ManualTamperActivity,
    private val processState: ProcessState,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) = drawTopBar(composer, changed)

    fun drawTopBar(
        composer: Composer,
        changed: Int
    ) {
            if ((changed and 0xB) == 2
                && composer.i()
            ) composer.H()
            else {
                if (ComposerKt.K())
                    ComposerKt.V(
                        -889946649,
                        changed,
                        -1,
                        "com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity.ManualTamperScreenContent.<anonymous> (ManualTamperActivity.kt:164)"
                    )
                // Each slot key matches the V key inside its lambda: -848533589 for the title,
                // -692291411 for back, 1069535446 for Done. Change them together.
                AppBarKt.b(ComposableLambdaKt.b(
                    composer,
                    -848533589,
                    true,
                    ManualTamperToolbarTitle(toolbarTitle, toolbarSubTitle)
                ), null, ComposableLambdaKt.b(
                    composer,
                    -692291411,
                    true,
                    ManualTamperBackButton(activity)
                ), ComposableLambdaKt.b(
                    composer,
                    1069535446,
                    true,
                    ManualTamperDoneActionButton(processState, activity)
                ), 0L,
                    0L,
                    0.0f, composer, 3462, 114)

                if (ComposerKt.K()) {
                    ComposerKt.U()
                }
            }
        }
    }
