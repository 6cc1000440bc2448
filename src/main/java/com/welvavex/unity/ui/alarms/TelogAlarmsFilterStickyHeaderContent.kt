package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.unity.R
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import com.welvavex.unity.ui.rtu.theme.SecondaryTextColor
import com.welvavex.unity.ui.rtu.theme.SwitchThumbCheckedColor
import com.welvavex.unity.ui.rtu.theme.ToggleLabelTextColor
import com.welvavex.unity.util.getStringFormatted

/**
 * Pinned header with the title, the total and selected counts, an optional toggle, and a row that
 * selects or clears every option. It mutates the option objects directly.
 */
internal class TelogAlarmsFilterStickyHeaderContent(
    private val filterItem: TelogAlarmsFilterItem,
    private val filterItemOptions: List<TelogAlarmsFilterOption>,
    private val activity: TelogAlarmsFilterActivity,
    private val selectedCount: Int,
    private val isFilterActive: Boolean,
    private val onToggleChange: (Boolean) -> Unit,
    private val onSelectedCountChange: (Int) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Determine current filter state from the list
        val totalOptions = filterItem.formatOptionCount(filterItemOptions.size)
        // With an empty option list, 0 == 0 holds, so the select-all row shows as checked.
        val isAllChecked = filterItemOptions.count { it.isSelected } == filterItemOptions.size

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.k())
        ) {
            // Text title
            Text(
                text = getStringFormatted(
                    R.string.telog_alarms_filter_dialog_title,
                    filterItem.displayName
                ),
                color = Color.a(),
                fontSize = 20.sp,
                fontWeight = FontWeight.e(),
                textAlign = TextAlign.d(),
                lineHeight = 28.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Subtitle
            Text(
                text = getStringFormatted(
                    R.string.telog_alarms_filter_dialog_subtitle,
                    totalOptions,
                    selectedCount
                ),
                color = SecondaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.d(),
                textAlign = TextAlign.d(),
                lineHeight = 19.sp
            )

            // Toggle row only for items that have a toggle
            if (filterItem.hasToggle) {
                // The switch state is held locally and seeded from isFilterActive only when first
                // composed. Each flip is also reported through onToggleChange.
                var isToggleOn by remember { mutableStateOf(isFilterActive) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = filterItem.toggleLabel,
                        color = ToggleLabelTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.d(),
                        textAlign = TextAlign.d(),
                        lineHeight = 19.sp
                    )
                    // The weighted spacer takes the leftover width, pushing the switch to the
                    // row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    Switch(
                        checked = isToggleOn,
                        onCheckedChange = { checked ->
                            isToggleOn = checked
                            // Persist change to activity via callback
                            onToggleChange(checked)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = SwitchThumbCheckedColor
                        )
                    )
                }
            }
        }

        // Items without a toggle get a 16dp gap in the header background instead. This spacer sits
        // outside the Column, directly above the select-all row.
        if (!filterItem.hasToggle) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .background(Color.k())
            )
        }

        // Row that selects or clears all options at once
        activity.FilterOptionRow(filterItem.displayName, isAllChecked, true) { checked ->
            filterItemOptions.forEach { option -> option.isSelected = checked }
            // The count is taken only after every option has been set. With 5 options it reports 5
            // when checked and 0 when cleared.
            onSelectedCountChange(filterItemOptions.count { it.isSelected })
        }
    }
}
