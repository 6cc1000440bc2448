/*
 * Lets the user edit a list of alarm filter items and hands the edited list back to the calling
 * activity. The list arrives as an extra in the intent or in saved state, and lives in one
 * snapshot state list that the top-level screen reads. A second piece of state, an index, decides
 * whether the edit dialog is open: null means closed, and a number names the item being edited.
 * The dialog edits copies of that item's options and writes them back only on Save. Save then
 * recomputes selectedIds and swaps the list entry for a copy. The back arrow returns the list as
 * the result.
 */
package com.welvavex.unity.ui.alarms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.unity.R
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import com.welvavex.unity.ui.rtu.theme.SecondaryTextColor
import com.welvavex.unity.ui.rtu.theme.SwitchThumbCheckedColor
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.theme.ToggleLabelTextColor
import com.welvavex.unity.ui.compose.theme.ThemeTypography
import com.welvavex.unity.ui.rtu.theme.blue
import com.welvavex.unity.ui.rtu.theme.grey
import com.welvavex.unity.ui.rtu.theme.greyBlue
import com.welvavex.unity.ui.rtu.theme.greyDark
import com.welvavex.unity.ui.rtu.theme.greyMid
import com.welvavex.unity.ui.rtu.theme.white
import com.welvavex.unity.util.getString
import com.welvavex.unity.util.getStringFormatted

import java.util.Locale

class TelogAlarmsFilterActivity : ComponentActivity() {
    /**
     * Snapshot state list, so composables that read it recompose when entries change. Every change
     * in this activity removes an entry and re-adds it at the same index. Size and positions
     * therefore stay fixed after onCreate, and indexes held by rows and the dialog stay valid.
     */
    val filterItems = mutableStateListOf<TelogAlarmsFilterItem>()

    /**
     * Saved under the same key the intent extra uses, so onCreate reads one key whichever bundle
     * it gets. The ArrayList copy holds the entries as they are at save time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("TELOG_ALARM_FILTER_ITEMS", ArrayList(filterItems))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The field is new for each instance, so it is empty here. Saved state is preferred over
        // the intent extras, so edits made before a recreation are kept.
        if (filterItems.isEmpty()) {
            val source = savedInstanceState ?: intent.extras
            // Expects a list under that key. If neither bundle is present, source is null, and the
            // cast of null to a non-null List throws.
            filterItems.addAll(
                source?.get("TELOG_ALARM_FILTER_ITEMS")
                        as List<TelogAlarmsFilterItem>
            )
        }

        setContent {
            // Index of the item whose dialog is open, or null when no dialog is shown.
            // rememberSaveable keeps it across recreation, so an open dialog comes back for the
            // same item.
            val selectedItemIndex =
                rememberSaveable { mutableStateOf<Int?>(null) }

            // This block sits in the content lambda, so it runs whenever that lambda composes.
            // Adding a flag that is already set leaves the flags unchanged.
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                statusBarColor = white.toArgb()
            }

            TelogTheme {
                TelogAlarmsFilterScreenContent(filterItems, selectedItemIndex)
            }
        }
    }

    /**
     * Full-screen list of filter items: a dark bar holding the reset-all button, a divider, then
     * one row per item. A row tap passes its index to onItemClick. A row's clear button resets
     * only that row.
     */
    @Composable
    private fun TelogAlarmsFilterList(
        filterItems: MutableList<TelogAlarmsFilterItem>,
        onItemClick: (Int) -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color.White,
                ),
        ) {
            Row(
                modifier = Modifier
                    .background(
                        color = greyDark,
                    )
                    .height(height = 56.dp)
                    .padding(horizontal = 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val text = getString(id = R.string.telog_alarms_filter_reset)
                BorderlessButton(text = text,
                    onClick = {
                        // Reset every item: all options selected, no ids stored. Each item is
                        // replaced by a copy at the same index, so size and order stay.
                        for (idx in filterItems.indices) {
                            resetFilterItem(filterItems, idx)
                        }
                    })
            }
            Divider(
                color = grey,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White,
                    )
            ) {
                // The position from itemsIndexed serves as the row's handle for click and clear.
                // Entries are only replaced in place, so the position keeps naming the same item.
                itemsIndexed(filterItems) { idx, filterItem ->
                    TelogAlarmFilterItemView(filterItem, idx, onItemClick,
                        onClear = { index -> resetFilterItem(filterItems, index) })
                }
            }

        }

    }

    /**
     * Resets one filter item: selects all of its options and clears its selected ids. The entry is
     * replaced in place by a copy, so list order and size stay the same.
     */
    private fun resetFilterItem(filterItems: MutableList<TelogAlarmsFilterItem>, itemIndex: Int) {
        val updated = filterItems[itemIndex].copy()
        for (item in updated.items.entries) {
            // Example: an item with four options, one of them selected, ends with all four
            // selected and no stored ids.
            item.value.isSelected = true
        }
        updated.selectedIds = ""
        filterItems.removeAt(itemIndex)
        filterItems.add(itemIndex, updated)
    }

    /**
     * Edit dialog for one item. Dismissing it and Cancel both clear selectedItemIndex. Save copies
     * the working selection back into the item's option objects, then refreshes the list entry.
     */
    @Composable
    fun TelogAlarmsFilterListDialog(
        filterItem: TelogAlarmsFilterItem,
        originalFilterItemOptions: List<TelogAlarmsFilterOption>,
        filterItemOptions: List<TelogAlarmsFilterOption>,
        selectedItemIndex: MutableState<Int?>,
        selectedCount: Int,
        isFilterActive: Boolean,
        onSelectedCountChange: (Int) -> Unit,
        onToggleChange: (Boolean) -> Unit,
    ) {
        // Clearing the index closes the dialog. The screen's remembered working copies leave
        // composition with it, so unsaved checkbox changes are dropped. A toggle flip, however,
        // has already been written to the item.
        AlertDialog(
            onDismissRequest = {
                selectedItemIndex.value = null
            },
            buttons = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                ) {
                    Divider(
                        color = grey,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 8.dp)
                            .fillMaxSize(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {

                        val text = getString(id = R.string.cancel)
                            .uppercase(Locale.getDefault())
                        BorderlessButton(
                            text = text,
                            onClick = {
                                selectedItemIndex.value = null
                            }
                        )

                        val saveText = getString(id = R.string.save)
                            .uppercase(Locale.getDefault())

                        // Disabled while the working count is zero, so an item cannot be saved
                        // with nothing selected. On click, originalFilterItemOptions and
                        // filterItemOptions are paired by position, so both must list the same
                        // options in the same order. Options left out of both lists by the toggle
                        // keep their old state. The index is read before it is cleared, because
                        // the !! would throw on null.
                        BorderlessButton(
                            text = saveText,
                            enabled = selectedCount > 0,
                            onClick = {
                                // Apply the edited selection to the item's options
                                originalFilterItemOptions.forEachIndexed { idx, option ->
                                    filterItemOptions.getOrNull(idx)?.let { edited ->
                                        option.isSelected = edited.isSelected
                                    }
                                }
                                val itemIndex = selectedItemIndex.value!!
                                selectedItemIndex.value = null
                                if (filterItem.isPartiallySelected()) {
                                    // selectedIds is the item's selected option keys, in map
                                    // order, joined with commas. Example: keys 1, 2 and 3 with 1
                                    // and 3 selected give "1,3".
                                    filterItem.selectedIds = filterItem.items
                                        .filter { it.value.isSelected }
                                        .keys.joinToString(",")
                                } else {
                                    // An empty string stores no id list, the same state
                                    // resetFilterItem leaves.
                                    filterItem.selectedIds = ""
                                }
                                // The entry is replaced by a copy, as resetFilterItem does, so its
                                // row redraws with the new label and clear button.
                                filterItems.removeAt(itemIndex)
                                filterItems.add(itemIndex, filterItem.copy().also { it.selectedIds = filterItem.selectedIds })
                            }
                        )
                    }
                }
            },
            text = {
                TelogAlarmsFilterListDialogContent(
                    filterItem, filterItemOptions, selectedCount, isFilterActive,
                    onToggleChange, onSelectedCountChange
                )
            },
        )
    }

    /**
     * The dialog body as one lazy list: a pinned header with the title, the counts, the optional
     * toggle and the select-all row, then one checkbox row per option. Option rows write into the
     * option objects and report the new selected count.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun TelogAlarmsFilterListDialogContent(
        filterItem: TelogAlarmsFilterItem,
        filterItemOptions: List<TelogAlarmsFilterOption>,
        selectedCount: Int,
        isFilterActive: Boolean,
        onToggleChange: (Boolean) -> Unit,
        onSelectedCountChange: (Int) -> Unit,
    ) {
        // The sticky header stays pinned while the option rows scroll under it.
        LazyColumn(
            modifier = Modifier.background(Color.White)
        ) {
            stickyHeader {
                TelogAlarmsFilterStickyHeader(
                    filterItem, filterItemOptions, selectedCount, isFilterActive,
                    onToggleChange, onSelectedCountChange
                )
            }
            // Each row writes straight into its option object and then counts the whole list again
            // instead of adding or subtracting one. Example: with five options and three selected,
            // checking a fourth reports 4.
            items(filterItemOptions) { option ->
                TelogAlarmsFilterDialogItem(
                    title = option.name,
                    isSelected = option.isSelected,
                    onCheckedChange = { checked ->
                        option.isSelected = checked
                        onSelectedCountChange(filterItemOptions.count { it.isSelected })
                    }
                )
            }
        }
    }

    /**
     * Pinned header of the dialog: title, total and selected counts, the item's toggle when it has
     * one, and a row that selects or clears every option.
     */
    @Composable
    private fun TelogAlarmsFilterStickyHeader(
        filterItem: TelogAlarmsFilterItem,
        filterItemOptions: List<TelogAlarmsFilterOption>,
        selectedCount: Int,
        isFilterActive: Boolean,
        onToggleChange: (Boolean) -> Unit,
        onSelectedCountChange: (Int) -> Unit,
    ) {
        // Recomputed on every composition from the options themselves. Example: 3 of 5 selected
        // gives false. An empty list gives 0 == 0 and so counts as all checked.
        val isAllChecked = filterItemOptions.count { it.isSelected } == filterItemOptions.size

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Text(
                text = getStringFormatted(R.string.telog_alarms_filter_dialog_title, filterItem.title),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Left,
                lineHeight = 28.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The subtitle is formatted with the total first and the selected count second, for
            // example 5 and 3.
            Text(
                text = getStringFormatted(
                    R.string.telog_alarms_filter_dialog_subtitle,
                    filterItemOptions.size,
                    selectedCount
                ),
                color = SecondaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Left,
                lineHeight = 19.sp
            )

            if (filterItem.filterToggleVisible) {
                // The switch state is held locally and seeded from isFilterActive when first
                // composed. A flip runs the item's own callback, then onToggleChange.
                var isToggleOn by remember { mutableStateOf(isFilterActive) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = filterItem.filterToggleLabel,
                        color = ToggleLabelTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Left,
                        lineHeight = 19.sp
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // filterItemOnChange is nullable, so ?.invoke skips it when unset.
                    // onToggleChange swaps the option list and recounts before the local switch
                    // flips.
                    Switch(
                        checked = isToggleOn,
                        onCheckedChange = { checked ->
                            filterItem.filterToggleOnChange?.invoke(checked)
                            onToggleChange(checked)
                            isToggleOn = checked
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = SwitchThumbCheckedColor
                        )
                    )
                }
            }
        }

        // Items without a toggle get a 16dp gap in the header background instead.
        if (!filterItem.filterToggleVisible) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .background(Color.White)
            )
        }

        // Select-all row, styled as a header. Tapping it when not all options are checked selects
        // every option. Tapping it when all are checked clears them all. Example: 2 of 5 selected,
        // tap, and the count becomes 5. Tap again and it becomes 0, which disables Save.
        TelogAlarmsFilterDialogItem(
            title = filterItem.title,
            isSelected = isAllChecked,
            isHeader = true,
            onCheckedChange = { checked ->
                filterItemOptions.forEach { option -> option.isSelected = checked }
                // Counted after every option is set, so the number reflects the new state.
                onSelectedCountChange(filterItemOptions.count { it.isSelected })
            }
        )
    }

    /**
     * Scaffold with a top bar holding the back arrow and title. The body is the item list, plus
     * the edit dialog whenever selectedItemIndex is not null.
     */
    @SuppressLint("CoroutineCreationDuringComposition", "UnusedMaterialScaffoldPaddingParameter")
    @Composable
    private fun TelogAlarmsFilterScreenContent(
        filterItems: MutableList<TelogAlarmsFilterItem>,
        selectedItemIndex: MutableState<Int?>
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = getString(id = R.string.telog_alarms_filter_title),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Medium
                        )
                    },
                    navigationIcon = {
                        // Back hands the items to the caller: the result is set before
                        // onBackPressed, so it is in place when the activity closes.
                        IconButton(onClick = {
                            val filterResults = Intent()
                            // TELOG_ALARM_IS_FILTER_APPLIED is true only when at least one item
                            // is partially selected.
                            filterResults.putExtra(
                                "TELOG_ALARM_IS_FILTER_APPLIED",
                                filterItems.count { it.isPartiallySelected() } > 0
                            )
                            filterResults.putExtra(
                                "TELOG_ALARM_FILTER_ITEMS",
                                ArrayList<TelogAlarmsFilterItem>(filterItems)
                            )
                            setResult(Activity.RESULT_OK, filterResults)
                            onBackPressed()
                        }) {
                            // The icon is passed an empty content description.
                            Icon(Icons.Filled.ArrowBack, "")
                        }
                    }
                )
            },
            content = {

                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // A row tap stores its index. The next recomposition then enters the dialog
                    // branch below.
                    TelogAlarmsFilterList(
                        filterItems,
                        onItemClick = { index -> selectedItemIndex.value = index })

                    if (selectedItemIndex.value != null) {

                        // The stored index must lie within filterItems. Entries are only replaced
                        // in place, so a saved index still points at an item after recreation.
                        val filterItem =
                            filterItems[selectedItemIndex.value!!]

                        // These remembers sit inside the if, so closing the dialog drops them.
                        // Opening another item then starts again from that item's toggle and
                        // options.
                        val isAllOptionSelected = remember {
                            // Seeded once from the item's stored toggle state. It decides whether
                            // the full option list or the reduced one is shown.
                            mutableStateOf(
                                filterItem.filterToggleChecked
                            )
                        }

                        // Working copies of every option, in the order of the item's map values.
                        // The checkboxes edit these, so the item's own options change only at
                        // Save. rememberSaveable keeps the edits across recreation while the
                        // dialog stays open.
                        val options = rememberSaveable {
                            ArrayList(filterItem.items.values.map { it.copy() })
                        }

                        // With the "all" toggle on, every option is offered. Otherwise only
                        // the options that are not filterable are listed.
                        val filterItemList = if (isAllOptionSelected.value) {
                            // These are the item's own option objects, filtered by the same rule
                            // as the working list so that position i in each names the same
                            // option. Save writes working option i onto this option i.
                            filterItem.items.values.toList()
                        } else {
                            filterItem.items.values.filterNot {
                                it.isFilterable
                            }.toList()
                        }

                        // Example: options a (filterable), b and c (filterable) give [a, b, c]
                        // with the toggle on and [b] with it off.
                        var filterItemOptions: MutableList<TelogAlarmsFilterOption> =
                            if (isAllOptionSelected.value) {
                                options
                            } else {
                                options.filterNot {
                                    it.isFilterable
                                }.toMutableList()
                            }

                        // Seeded once from the working list. After that it changes only through
                        // the two callbacks below.
                        val selectedCount = rememberSaveable {
                            mutableStateOf(filterItemOptions
                                .filter {
                                    it.isSelected
                                }.size
                            )
                        }

                        // The dialog receives the current count and toggle state as plain values.
                        // It reports changes back through the two callbacks, which update the
                        // remembered state here.
                        TelogAlarmsFilterListDialog(
                            filterItem = filterItem,
                            originalFilterItemOptions = filterItemList,
                            filterItemOptions = filterItemOptions,
                            selectedItemIndex = selectedItemIndex,
                            selectedCount = selectedCount.value,
                            isFilterActive = isAllOptionSelected.value,
                            onSelectedCountChange = { count ->
                                selectedCount.value = count
                            },
                            onToggleChange = { toggleChange ->
                                // The toggle state travels with the item. Off shows only the
                                // options that are not filterable.
                                isAllOptionSelected.value = toggleChange
                                filterItem.filterToggleChecked = toggleChange
                                filterItemOptions = if (toggleChange) {
                                    // The count is redone for the new list. Example: three
                                    // options, two selected, one of those filterable. Turning the
                                    // toggle off leaves one option counted.
                                    options
                                } else {
                                    options.filterNot { it.isFilterable }.toMutableList()
                                }
                                selectedCount.value = filterItemOptions.filter { it.isSelected }.size
                            })
                    }

                }
            }
        )
    }

    /**
     * Text-only button: transparent background, blue content, 40dp tall, with a single-line label.
     * When enabled is false, the click is not delivered.
     */
    @Composable
    fun BorderlessButton(
        text: String,
        enabled: Boolean = true,
        onClick: () -> Unit = {}
    ) {
        Button(
            modifier = Modifier
                .height(40.dp)
                .padding(horizontal = 8.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = blue,
            ),
            enabled = enabled,
            onClick = {
                onClick()
            }
        ) {
            Text(
                text = text,
                modifier = Modifier.wrapContentSize(),
                maxLines = 1,
                style = ThemeTypography.typography.body1.copy(
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.W500,
                ),
            )
        }
    }

    /**
     * One list row: the item's title, its selection label, and a clear button. The whole row is
     * clickable and reports its index through onClick. The clear button reports the same index
     * through onClear.
     */
    @Composable
    fun TelogAlarmFilterItemView(
        item: TelogAlarmsFilterItem,
        index: Int,
        onClick: (Int) -> Unit,
        onClear: (Int) -> Unit
    ) {

        // The ripple is bounded, so the tap highlight stays inside the 78dp row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 78.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = ripple(bounded = true)
                ) {
                    onClick(index)
                }
                .padding(
                    start = 16.dp,
                    end = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(weight = 1f)
            ) {
                Text(
                    text = item.title,
                    color = greyBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Left,
                    lineHeight = 22.sp
                )
                Spacer(modifier = Modifier.height(height = 4.dp))
                Text(
                    text = item.getSelectionLabel(),
                    color = greyMid,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Left,
                    lineHeight = 19.sp
                )
            }
            // The clear button appears only for items that report a partial selection, and
            // clearing one resets it to the full selection.
            if (item.isPartiallySelected()) {
                val text = getString(id = R.string.telog_alarms_filter_clear)
                BorderlessButton(
                    text = text,
                    onClick = {
                        onClear(index)
                    }
                )
            }
        }
        Divider(
            color = grey,
            modifier = Modifier
                .fillMaxWidth()
        )
    }

    /**
     * One checkbox row, used both for the options and for the select-all header. The row tap and
     * the checkbox both go through onCheckedChange, so one handler covers both ways of toggling.
     */
    @Composable
    fun TelogAlarmsFilterDialogItem(
        title: String,
        isSelected: Boolean,
        isHeader: Boolean = false,
        onCheckedChange: (Boolean) -> Unit
    ) {
        // A header row gets a 1.5dp divider above it, a dark background, grey medium-weight text
        // and a 1.5dp divider below it. Option rows get only a 1dp divider below.
        if (isHeader) {
            Divider(
                color = grey,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.5.dp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (isHeader) greyDark else Color.White)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = ripple(bounded = true)
                ) {
                    // The row tap sends the inverse of the current state, for example true becomes
                    // false. This matches what the checkbox itself would report.
                    onCheckedChange(!isSelected)
                }
                .height(height = 56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {


            Checkbox(
                checked = isSelected,
                onCheckedChange = { checked ->
                    onCheckedChange(checked)
                },
                enabled = true,
                modifier = Modifier.padding(6.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = blue
                )
            )

            Text(
                text = title,
                color = if (isHeader) {
                    greyMid
                } else {
                    greyBlue
                },
                fontSize = 16.sp,
                fontWeight = if (isHeader) FontWeight.W500 else FontWeight.W400,
                textAlign = TextAlign.Left,
                lineHeight = 19.sp
            )
        }
        // The divider below is 1.5dp under the header row and 1dp under an option row, which sets
        // the header apart from the options.
        Divider(
            color = grey,
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    if (isHeader) {
                        1.5.dp
                    } else {
                        1.dp
                    }
                )
        )
    }
}
