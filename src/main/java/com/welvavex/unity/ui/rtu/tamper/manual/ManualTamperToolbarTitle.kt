package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material.TextKt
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
import androidx.compose.ui.text.font.FontWeight

import e1.r_2

/**
 * Draws the toolbar title with the subtitle below it in one column. Both strings are fixed per
 * instance.
 */
internal class ManualTamperToolbarTitle(
    private val toolbarTitle: String,
    private val toolbarSubTitle: String,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) = drawToolbarTitle(composer = composer, changed)


    fun drawToolbarTitle(
            composer: Composer,
            changed: Int,
        ) {
            // This is a two-parameter lambda, so the skip test uses mask 0xB against 2, not 0x51
            // against 0x10.
            if ((changed and 0xB) == 2
                && composer.i())
                composer.H()
            else {
                if (ComposerKt.K())
                    ComposerKt.V(
                                -848533589,
                                changed,
                                -1,
                                "com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity.ManualTamperScreenContent.<anonymous>.<anonymous> (ManualTamperActivity.kt:184)"
                            )
                // Column holding the title above the subtitle
                composer.x(-483455358)
                val modifier = Modifier
                val measurePolicy = ColumnKt.a(Arrangement.g(), Alignment.Companion.j(), composer, 0)
                composer.x(-1323940314)
                val localMap = composer.p()
                val nodeCompanion = ComposeUiNode.Companion
                val factory = nodeCompanion.a()
                val skippableUpdate = LayoutKt.b(modifier)
                if (composer.j() !is Applier<*>) {
                    ComposablesKt.c()
                }
                composer.D()
                // factory is used only when composer.f() holds. Otherwise q() runs instead.
                if (composer.f()) {
                    composer.F(factory)
                } else {
                    composer.q()
                }
                val updater = Updater.a(composer)
                // measurePolicy and localMap go through the same updater, after the F or q branch
                // above.
                Updater.d(updater, measurePolicy, nodeCompanion.d())
                Updater.d(updater, localMap, nodeCompanion.f())
                skippableUpdate.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
                composer.x(2058660585)
                val columnScope = ColumnScopeInstance
                // The title uses size 20 with fontWeight.c(). The subtitle below it uses 14 with
                // fontWeight.d().
                val titleSize = r_2.d(20)
                val fontWeight = FontWeight.Companion
                // Both text calls pass the same trailing integers because they fill the same
                // argument slots. If one call sets other arguments, its integers must change too.
                TextKt.b(
                    toolbarTitle,
                    null,
                    0L,
                    titleSize,
                    null,
                    fontWeight.c(),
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
                    199680,
                    0,
                    131030
                )
                TextKt.b(
                    toolbarSubTitle,
                    null,
                    0L,
                    r_2.d(14),
                    null,
                    fontWeight.d(),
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
                    199680,
                    0,
                    131030
                )
                // Groups close in reverse of the order they opened: P closes x(2058660585), s
                // closes D, then P closes x(-1323940314) and P closes x(-483455358). Reordering
                // these breaks the nesting.
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                if (ComposerKt.K())
                    ComposerKt.U()
            }
    }

    }
