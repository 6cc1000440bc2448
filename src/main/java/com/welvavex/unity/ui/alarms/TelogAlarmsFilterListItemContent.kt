package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.lazy.b_2
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.h_2

import com.welvavex.unity.telog.TelogAlarmsFilterItem

// indexed-items content lambda passed to LazyListScopeKt.itemsIndexed() inside LazyColumn block
internal class TelogAlarmsFilterListItemContent(
    private val items: List<TelogAlarmsFilterItem>,
    private val activity: TelogAlarmsFilterActivity,
    private val onItemClick: (Int) -> Unit,
    private val dirty: Int,
    private val filterItems: MutableList<TelogAlarmsFilterItem>
) : (b_2, Int, h_2, Int) -> Unit {
    override fun invoke(scope: b_2, index: Int, composer: h_2, changed: Int) {
        var flags = changed
        // If changed has no 0xE bits, they come from composer.Q(scope): 4 when true, else 2.
        if (changed and 0xE == 0) {
            val bit = if (composer.Q(scope)) 4 else 2
            flags = changed or bit
        }
        // Likewise the 0x70 bits come from composer.d(index): 32 when true, else 16.
        if (changed and 0x70 == 0) {
            val bit2 = if (composer.d(index)) 32 else 16
            flags = flags or bit2
        }
        // 146 is 2 | 16 | 128 under mask 0x2DB; with composer.i() true, composer.H() runs and the
        // row is not built.
        if (flags and 0x2DB == 146 && composer.i()) {
            composer.H()
            return
        }
        if (ComposerKt.K()) {
            ComposerKt.V(-1091073711, flags, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)")
        }
        val item = items[index]
        val filterItemViewItem = item
        val composerValue = composer
        val indexValue = index
        // Only the index bits 0x70 survive, ORed with 0x8008 and (dirty << 3) & 0x380; e.g. flags
        // 0x12 and dirty 0 give 0x8018.
        activity.TelogAlarmFilterItemView(
            filterItemViewItem,
            indexValue,
            onItemClick,
            TelogAlarmsFilterListReset(filterItems),
            composerValue,
            ((flags and 0x70) or (flags and 0xE)) and 0x70 or 0x8008 or ((dirty shl 3) and 0x380)
        )
        if (ComposerKt.K()) {
            ComposerKt.U()
        }
    }
}
