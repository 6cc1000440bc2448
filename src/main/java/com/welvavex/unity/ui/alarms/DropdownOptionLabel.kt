package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Row content of one dropdown item, showing only the option's String value.
 */
internal class DropdownOptionLabel(private val option: Map.Entry<Int, String>) :
    (RowScope, Composer, Int) -> Unit {
    override fun invoke(`$this$DropdownMenuItem`: RowScope, composer: Composer, changed: Int) {
        if (changed and 0x51 == 0x10 && composer.i()
        ) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    1088894053,
                    changed,
                    -0x1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TimeRangeDropDown.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:289)"
                )
            }
            // The key is not shown. OptionSelectAction reports it on click, so two options with
            // the same label still report different keys.
            TextKt.Text(option.value, null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }
}
