package com.welvavex.unity.ui.rtu.templates

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2

object ComposableSingletons {
    // Shared composable lambdas used by the RTU template screen.
    object RtuTemplateActivityKt{
        /**
         * The integer key identifies this lambda's group across recompositions; it must stay
         * unique among these lambdas and unchanged between builds.
         */
        val iconLambda: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(629501713, false) {
                composer: Composer, changed: Int ->
            // Skip when nothing changed and the composer allows skipping.
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Each traceEventStart is matched by the traceEventEnd below, and both sit behind
                // the same check so tracing costs nothing when it is off.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(629501713, changed, -1,
                        "com.welvavex.unity.ui.rtu.templates.ComposableSingletons\$RtuTemplateActivityKt.lambda-1.<anonymous> (RtuTemplateActivity.kt:161)")
                }
                // 48 marks the empty content description as static. 12 (0b1100) tells Icon to use
                // its own defaults for the third and fourth arguments, so the null and 0L passed
                // there are ignored.
                IconKt.Icon(h0.b_2.a(g0.a_2.a_3.a),
                    "",
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        } as Function2<Composer, Int, Unit>

        /**
         * Same skip rule as the icon, with the mask sized for the extra RowScope argument. The
         * scope itself is never read.
         */
        val applyButtonLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(145253436, false) {
                _: RowScope,
                composer: Composer,
                changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(145253436, changed, -1,
                        "com.welvavex.unity.ui.rtu.templates.ComposableSingletons\$RtuTemplateActivityKt.lambda-2.<anonymous> (RtuTemplateActivity.kt:193)")
                }
                // 131066 has every default bit set except bits 0 and 2, so only the label and
                // colour are used; every other placeholder falls back to Text's defaults. 384
                // marks the colour as static.
                TextKt.Text(
                    getString2(R.string.apply),
                    null,
                    Color.Companion.k(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    131066
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

        val nextButtonLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(1102962917, false) {
                _: RowScope,
                composer: Composer,
                changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1102962917, changed, -1,
                        "com.welvavex.unity.ui.rtu.templates.ComposableSingletons\$RtuTemplateActivityKt.lambda-3.<anonymous> (RtuTemplateActivity.kt:205)")
                }
                TextKt.Text(
                    getString2(R.string.rtu_next),
                    null,
                    Color.Companion.k(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    131066
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

        /**
         * Shows the same label as applyButtonLambda but under its own key, so the two keep
         * separate groups.
         */
        val applyButtonLambdaAlt: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-1990863036, false) {
                _: RowScope,
                composer: Composer,
                changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1990863036, changed, -1,
                        "com.welvavex.unity.ui.rtu.templates.ComposableSingletons\$RtuTemplateActivityKt.lambda-4.<anonymous> (RtuTemplateActivity.kt:218)")
                }
                TextKt.Text(
                    getString2(R.string.apply),
                    null,
                    Color.Companion.k(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    384,
                    0,
                    131066
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>
    }

}
