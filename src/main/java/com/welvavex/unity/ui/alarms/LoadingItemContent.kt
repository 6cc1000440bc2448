package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ProgressIndicatorKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import e1.g_2

/**
 * Footer for the alarms list. It shows a progress indicator while isLoading holds, and a 140 dp
 * spacer in every case.
 */
internal class LoadingItemContent(
    private val isLoading: Boolean
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        loadingItem(
            scope, composer, changed
        )
    }

    fun loadingItem(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // The body is skipped only when the masked flags equal exactly 16 and composer.i() holds.
        // For example, changed = 16 gives 16 and 81 = 16, but changed = 17 gives 17 and runs the
        // body.
        if ((changed and 81) == 16 && composer.i()) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.V(
                    -987274114,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmsFragment.AlarmsList.<anonymous>.<anonymous>.<anonymous> (TelogAlarmsFragment.kt:411)"
                )
            }
            // This call and composer.P() after the if block sit outside the branch, so they stay
            // paired whether or not isLoading holds.
            composer.x(455362296)
            if (isLoading) {
                val modifier = Modifier.Companion
                // The box modifier uses 72 dp and the indicator uses 48 dp, so the indicator has
                // 24 dp to spare inside the box.
                val boxModifier = SizeKt.i(
                    SizeKt.h(modifier, 0.0f, 1, null),
                    g_2.t(72f)
                )
                val boxAlignment = Alignment.Companion.d()
                composer.x(733328855)
                val measurePolicy = BoxKt.h(boxAlignment, false, composer, 6)
                composer.x(-1323940314)
                val localMap = composer.p()
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.a()
                val materialize = LayoutKt.b(boxModifier)
                if (composer.j() !is Applier<*>) {
                    ComposablesKt.c()
                }
                composer.D()
                if (composer.f()) {
                    composer.F(constructor)
                } else {
                    composer.q()
                }
                val updater = Updater.a(composer)
                Updater.d(updater, measurePolicy, nodeCompanion.d())
                Updater.d(updater, localMap, nodeCompanion.f())
                materialize.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
                composer.x(2058660585)
                val boxScope = BoxScopeInstance
                ProgressIndicatorKt.a(
                    SizeKt.o(
                        modifier,
                        g_2.t(48f)
                    ),
                    0L,
                    g_2.t(5f),
                    0L,
                    0,
                    composer,
                    390,
                    26
                )
                // These four calls mirror the four opening calls above, innermost first: P for
                // x(2058660585), s for D(), then P for x(-1323940314) and for x(733328855). Keep
                // both sides in step when adding or removing a layer.
                composer.P()
                composer.s()
                composer.P()
                composer.P()
            }
            composer.P()
            // The spacer is emitted whether or not isLoading holds, so the list end always carries
            // this 140 dp.
            SpacerKt.a(SizeKt.i(Modifier.Companion, g_2.t(140f)), composer, 6)
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }

}
