package com.welvavex.unity.ui.rtu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2
import e1.r_2
import x0.e_2

object ComposableSingletons {
    /**
     * Each lambda passes the same integer key to ComposableLambdaKt.c and to ComposerKt.V, so if
     * one key changes, the other must change with it.
     */
    object SerialNumberActivityKt {
        val lambda1: (Composer, Int) -> Unit = ComposableLambdaKt.c(1275438416, false) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.i()) {
                composer.H()
            } else {
                if (ComposerKt.K()) {
                    ComposerKt.V(1275438416, changed, -1, "com.welvavex.unity.ui.rtu.ComposableSingletons\$SerialNumberActivityKt.lambda-1.<anonymous> (SerialNumberActivity.kt:122)")
                }
                composer.x(-483455358)
                val modifier: Modifier.Companion = Modifier.Companion
                // The measure policy and the local map are read before the branch on composer.f().
                // The two Updater.d calls then apply them after that branch, whichever path it
                // takes.
                val measurePolicy: MeasurePolicy = ColumnKt.a(Arrangement.g(), Alignment.Companion.j(), composer, 0)
                composer.x(-1323940314)
                val localMap: CompositionLocalMap = composer.p()
                val factory: () -> ComposeUiNode = ComposeUiNode.Companion.a()
                val skippableContent: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit = LayoutKt.b(modifier)
                if (composer.j() !is Applier<*>) {
                    ComposablesKt.c()
                }
                composer.D()
                if (composer.f()) {
                    composer.F(factory)
                } else {
                    composer.q()
                }
                val updater: Composer = Updater.a(composer)
                Updater.d(updater, measurePolicy, ComposeUiNode.Companion.d())
                Updater.d(updater, localMap, ComposeUiNode.Companion.f())
                skippableContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
                // The four calls after the Text match, in count, the x(...) call made here and the
                // two made above it, so any group added or removed must be balanced in the same
                // way.
                composer.x(2058660585)
                val columnScope = ColumnScopeInstance
                TextKt.b(getString2(R.string.rtu_add_a_new), null, 0L, r_2.d(20), null, FontWeight.Companion.c(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030)
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                if (ComposerKt.K()) {
                    ComposerKt.U()
                }
            }
        } as (Composer, Int) -> Unit
        /**
         * An empty string, not null, is passed as the second argument to IconKt.b.
         */
        val lambda2: (Composer, Int) -> Unit = ComposableLambdaKt.c(227915762, false) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.i()) {
                composer.H()
            } else {
                if (ComposerKt.K()) {
                    ComposerKt.V(227915762, changed, -1, "com.welvavex.unity.ui.rtu.ComposableSingletons\$SerialNumberActivityKt.lambda-2.<anonymous> (SerialNumberActivity.kt:115)")
                }
                IconKt.b(h0.b_2.a(g0.a_2.a_3.a), "", null, 0L, composer, 48, 12)
                if (ComposerKt.K()) {
                    ComposerKt.U()
                }
            }
        } as (Composer, Int) -> Unit
        /**
         * lambda3 and lambda4 take a RowScope before the Composer, and they test the mask 0x51
         * against 16 rather than 0xb against 2 as the two lambdas above do.
         */
        val lambda3: (RowScope, Composer, Int) -> Unit = ComposableLambdaKt.c(-1111969635, false) { textButton: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.i()) {
                composer.H()
            } else {
                if (ComposerKt.K()) {
                    ComposerKt.V(-1111969635, changed, -1, "com.welvavex.unity.ui.rtu.ComposableSingletons\$SerialNumberActivityKt.lambda-3.<anonymous> (SerialNumberActivity.kt:152)")
                }
                TextKt.b(getString2(R.string.rtu_next), null, Color.Companion.k(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066)

                if (ComposerKt.K()) {
                    ComposerKt.U()
                }
            }
        } as (RowScope, Composer, Int) -> Unit
        val lambda4: (RowScope, Composer, Int) -> Unit = ComposableLambdaKt.c(-147638208, false) { outlinedButton: RowScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.i()) {
                composer.H()
            } else {
                if (ComposerKt.K()) {
                    ComposerKt.V(-147638208, changed, -1, "com.welvavex.unity.ui.rtu.ComposableSingletons\$SerialNumberActivityKt.lambda-4.<anonymous> (SerialNumberActivity.kt:298)")
                }
                // The scan label string serves both as the icon's second argument and as the
                // visible text, so the two always read the same.
                val barcodePainter = e_2.d(R.drawable.ic_barcode, composer, 0)
                IconKt.a(barcodePainter, getString2(R.string.feature_scan), null, 0L, composer, 8, 12)
                SpacerKt.a(SizeKt.s(Modifier.Companion, e1.g_2.t(8)), composer, 6)

                TextKt.b(getString2(R.string.feature_scan), null, 0L, r_2.d(14), null, FontWeight.Companion.e(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030)

                if (ComposerKt.K()) {
                    ComposerKt.U()
                }
            }
        } as (RowScope, Composer, Int) -> Unit
    }
}
