package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.layout.v_2
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.h_2
import androidx.compose.ui.text.font.t
import androidx.compose.ui.text.style.i_2
import e1.r_2

// Content of the OutlinedButton in BorderlessButton: draws the button text at 14 sp.
internal class BorderlessButtonText(
    private val text: String,
    private val dirty: Int
) : (v_2, h_2, Int) -> Unit {
    override fun invoke(scope: v_2, composer: h_2, changed: Int) {
        var changedFlags = changed
        // Only when changed masked by 0x51 equals 16 and composer.i() is true does composer.H()
        // run instead of drawing the text.
        if (changedFlags and 0x51 == 16 && composer.i()) {
            composer.H()
        } else {
            // The ComposerKt.V and ComposerKt.U calls are paired under the same ComposerKt.K()
            // check, so change both together.
            if (ComposerKt.K()) {
                ComposerKt.V(813481093, changedFlags, -1, "com.welvavex.unity.ui.alarms.TelogAlarmsFilterActivity.BorderlessButton.<anonymous> (TelogAlarmsFilterActivity.kt:241)")
            }
            // Only dirty's 0xE bits pass through, ORed with 0x30C00; e.g. dirty 0x1F gives
            // 0x30C0E.
            TextKt.b(
                text,
                null,
                0L,
                r_2.d(14),
                null,
                t.a.e(),
                null,
                0L,
                null,
                i_2.g(i_2.a.a()),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0xE and dirty or 0x30C00,
                0,
                130518
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }
}
