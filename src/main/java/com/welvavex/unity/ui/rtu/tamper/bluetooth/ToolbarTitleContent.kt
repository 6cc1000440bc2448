package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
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
 * Toolbar title as a column of two lines: the title at size 20, then the device name with its
 * rtuType at size 14. Its trace key -1827992657 matches the key ScreenTopBar uses when wrapping
 * it.
 */
internal class ToolbarTitleContent(
    private val toolbarTitle: String,
    private val activity: BluetoothTamperActivity
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // 11 is binary 1011, so this checks bits 0, 1 and 3 of changed; 2 means only bit 1 is set
        // among them.
        if ((changed and 11) != 2 || !composer.i()) {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    -1827992657,
                    changed,
                    -1,
                    "com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity.BluetoothTamperScreenContent.<anonymous>.<anonymous> (BluetoothTamperActivity.kt:253)"
                )
            }
            // The constructor values are copied into locals before the column is built, and the
            // text calls below read only these locals.
            val title = toolbarTitle
            val screenActivity = activity
            composer.x(-483455358)
            val modifier = Modifier
            val measurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement
                    .g(),
                Alignment.Companion.j(),
                composer,
                0
            )
            composer.x(-1323940314)
            val localMap = composer.p()
            val nodeCompanion = ComposeUiNode.Companion
            val constructor = nodeCompanion.a()
            val materializer = LayoutKt.b(modifier)
            // composer.j() must be an Applier; otherwise ComposablesKt.c() is called before any
            // node is emitted.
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
            // measurePolicy is applied before localMap, and the materializer runs after both.
            Updater.d(
                updater,
                measurePolicy,
                nodeCompanion.d()
            )
            Updater.d(
                updater,
                localMap,
                nodeCompanion.f()
            )
            materializer.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.x(2058660585)
            val titleFontSize = r_2.d(20)
            val fontWeights = FontWeight.Companion
            TextKt.b(
                title,
                null,
                0L,
                titleFontSize,
                null,
                fontWeights
                    .c(),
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
            // The subtitle joins the device name and rtuType, so name "A" with rtuType "B" shows
            // "A (B)". The view model is looked up once for each part.
            TextKt.b(
                BluetoothTamperActivity.obtainViewModel(screenActivity)
                    .device.name + " (" + BluetoothTamperActivity.obtainViewModel(screenActivity)
                    .device.rtuType + ")",
                null,
                0L,
                r_2.d(14),
                null,
                fontWeights
                    .d(),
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
            // These closing calls follow the opening calls above in reverse order; keep their
            // count and order in step when the column changes.
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        } else {
            composer.H()
        }
    }
}
