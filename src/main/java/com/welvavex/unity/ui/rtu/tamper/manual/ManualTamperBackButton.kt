package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.material.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Navigation slot of the top bar. Its V key, -692291411, matches the key the top bar passes for
 * this lambda.
 */
internal class ManualTamperBackButton(
    private val activity: ManualTamperActivity,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) = drawBackButton(composer, changed)

    fun drawBackButton(
            composer: Composer,
            changed: Int,
        ) {
            if ((changed and 0xB) == 2 &&
                composer.i()
            ) composer.H()
            else {
                if (ComposerKt.K())
                    ComposerKt.V(
                                -692291411,
                                changed,
                                -1,
                                "com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity.ManualTamperScreenContent.<anonymous>.<anonymous> (ManualTamperActivity.kt:166)"
                            )
                // Tapping runs ManualTamperBackAction, which may restart the process instead of
                // leaving.
                IconButtonKt.a(
                    ManualTamperBackAction(activity),
                    null,
                    false,
                    null,
                    `ComposableSingletons$ManualTamperActivityKt`.backIconContent,
                    composer,
                    24576,
                    14
                )
                if (ComposerKt.K())
                    ComposerKt.U()
            }
    }
}
