package com.welvavex.unity.ui.alarms

import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState

/**
 * Trailing icon of the dropdown field.
 */
internal class ExposedDropdownMenuContent(private val expandedState: MutableState<Boolean>) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb == 0x2 && composer.i()) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    1746711077,
                    changed,
                    -0x1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TimeRangeDropDown.<anonymous>.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:274)"
                )
            }
            // The expanded flag is read from expandedState on each pass rather than captured, so
            // the icon always matches the menu's current state.
            ExposedDropdownMenuDefaults.TrailingIcon(
                TelogAlarmTimeRangeActivity.isExpandedState(expandedState), null, composer,
                ExposedDropdownMenuDefaults.b shl 6, 0x2
            )
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }
}
