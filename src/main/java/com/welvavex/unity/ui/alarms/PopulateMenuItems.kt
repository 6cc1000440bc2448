package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt

internal class PopulateMenuItems(private val onValueChanged: (Int) -> Unit, private val expandedState: MutableState<Boolean>) :
    (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(`$this$ExposedDropdownMenu`: ColumnScope, composer: Composer, changed: Int) {
        if (changed and 0x51 == 0x10 && composer.i()
        ) {
            composer.H()
        } else {
            if (ComposerKt.K()) {
                ComposerKt.traceEventStart(
                    1103454141,
                    changed,
                    -0x1,
                    "com.welvavex.unity.ui.alarms.TelogAlarmTimeRangeActivity.TimeRangeDropDown.<anonymous>.<anonymous>.<anonymous> (TelogAlarmTimeRangeActivity.kt:284)"
                )
            }
            // Builds one item per entry of timeRangeLabels, in the map's iteration order, so an
            // empty map gives an empty menu. Each item gets its own OptionSelectAction and
            // DropdownOptionLabel, so a selection reports that entry's key and then closes the
            // menu.
            for (option in TelogAlarmTimeRangeActivity.timeRangeLabels) {
                AndroidMenu_androidKt.DropdownMenuItem(
                    OptionSelectAction(onValueChanged = onValueChanged, option = option, expandedState = expandedState),
                    null, false, null, null,
                    ComposableLambdaKt.composableLambda(composer, 1088894053, true, DropdownOptionLabel(option)),
                    composer, 196608, 0x1e
                )
            }
            if (ComposerKt.K()) {
                ComposerKt.U()
            }
        }
    }
}
