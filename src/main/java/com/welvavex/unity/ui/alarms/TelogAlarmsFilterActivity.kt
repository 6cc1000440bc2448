package com.welvavex.unity.ui.alarms

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.unity.R
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.telog.TelogAlarmsFilterOption
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.compose.theme.ThemeTypography
import com.welvavex.unity.ui.rtu.theme.blue
import com.welvavex.unity.ui.rtu.theme.charcoal
import com.welvavex.unity.ui.rtu.theme.grey
import com.welvavex.unity.ui.rtu.theme.greyBlue
import com.welvavex.unity.ui.rtu.theme.greyDark
import com.welvavex.unity.ui.rtu.theme.greyMid
import com.welvavex.unity.ui.rtu.theme.white
import com.welvavex.unity.util.getString

import java.util.Locale

/**
 * Screen that lists alarm filter items passed in the intent and edits each item's options in a
 * dialog.
 */
class TelogAlarmsFilterActivity : ComponentActivity() {
    val filterItems = mutableStateListOf<TelogAlarmsFilterItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list is filled only when empty, so the items from the intent are never appended
        // twice to the same instance.
        if (filterItems.isEmpty()) {
            filterItems.addAll(
                intent.extras?.get("TELOG_ALARM_FILTER_ITEMS")
                        as List<TelogAlarmsFilterItem>
            )
        }

        setContent {
            // null means no item dialog is open. The value is saved, so an open dialog comes back
            // after recreation.
            val selectedItemIndex =
                rememberSaveable { mutableStateOf<Int?>(null) }

            window.apply {
                // The screen stays on while this window is shown. The status bar is painted white
                // to match the light top bar.
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                statusBarColor = white.toArgb()
            }

            TelogTheme {
                TelogAlarmsFilterScreenContent(filterItems, selectedItemIndex)
            }
        }
    }

    /**
     * The list of filter items under a header row holding the reset button. Tapping an item passes
     * its index to onItemClick.
     */
    @Composable
    private fun TelogAlarmsFilterList(
        filterItems: List<TelogAlarmsFilterItem>,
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
                        // Deselect every option of every item
                        filterItems.forEach { filterItem ->
                            filterItem.items.values.forEach { option ->
                                option.isSelected = false
                            }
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
                filterItems.forEachIndexed { idx, filterItem ->

                    item(key = System.currentTimeMillis() +
                            idx +
                            filterItem.hashCode()) {
                        TelogAlarmFilterItemView(filterItem, idx, onItemClick, onClear = {})
                    }

                }
            }

        }

    }

    /**
     * Dialog for one filter item. It has an "all" header row, one checkbox per option, and Cancel
     * and Save buttons. Edits go to filterItemOptions until Save applies them to
     * originalFilterItemOptions.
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
        // Dismissing clears the index without running the Save handler, so the item's options keep
        // their values.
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

                        // Button labels are upper-cased with the device locale.
                        val text = getString(id = R.string.cancel)
                            .uppercase(Locale.getDefault())
                        BorderlessButton(
                            text = text,
                            onClick = {
                                selectedItemIndex.value = null
                            }
                        )

                        val text2 = getString(id = R.string.save)
                            .uppercase(Locale.getDefault())

                        // Save is enabled only while at least one option is checked. It copies
                        // each edited option's isSelected onto the option at the same position in
                        // originalFilterItemOptions. getOrNull leaves any extra originals
                        // untouched: with 3 originals and 2 edited entries, the third original
                        // keeps its value.
                        BorderlessButton(
                            text = text2,
                            enabled = selectedCount > 0,
                            onClick = {
                                // Apply the edited selection to the item's options
                                originalFilterItemOptions.forEachIndexed { idx, option ->
                                    filterItemOptions.getOrNull(idx)?.let { edited ->
                                        option.isSelected = edited.isSelected
                                    }
                                }
                                selectedItemIndex.value = null
                            }
                        )
                    }
                }
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color.White,
                        ),
                ) {

                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {

                        // The header row is the "all" toggle. Its state comes from isFilterActive,
                        // and changes are passed to onToggleChange rather than written here.
                        item {
                            TelogAlarmsFilterDialogItem(
                                title = filterItem.title,
                                isSelected = isFilterActive,
                                isHeader = true,
                                onCheckedChange = { value ->
                                    onToggleChange(value)
                                }
                            )
                        }

                        filterItemOptions.forEachIndexed { idx, option ->

                            item(key = System.currentTimeMillis() + idx + option.hashCode()) {
                                TelogAlarmsFilterDialogItem(
                                    title = option.title,
                                    isSelected = option.isSelected,
                                    onCheckedChange = { checked ->
                                        filterItemOptions[idx].isSelected = checked

                                        onSelectedCountChange(
                                            if (checked) selectedCount + 1 else selectedCount - 1
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            },
        )
    }

    @SuppressLint("CoroutineCreationDuringComposition", "UnusedMaterialScaffoldPaddingParameter")
    @Composable
    private fun TelogAlarmsFilterScreenContent(
        filterItems: List<TelogAlarmsFilterItem>,
        selectedItemIndex: MutableState<Int?>
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Box(
                            modifier = Modifier.wrapContentHeight(),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            Text(
                                text = stringResource(id = R.string.telog_alarms_filter_title)
                                    .uppercase(Locale.getDefault()),
                                maxLines = 1,
                                style = ThemeTypography.typography.body1.copy(
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp,
                                    fontWeight = FontWeight.W500,
                                ),
                            )
                        }
                    },
                    navigationIcon = {
                        Icon(Icons.Default.Close,
                            contentDescription = null,
                            tint = charcoal,
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .size(16.dp)
                                .clickable {
                                    finish()
                                }
                        )
                    }
                )
            },
            content = {

                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    TelogAlarmsFilterList(
                        filterItems,
                        onItemClick = { index -> selectedItemIndex.value = index })

                    // The dialog is shown only while an item index is set. Cancel, Save and
                    // dismiss all set it back to null.
                    if (selectedItemIndex.value != null) {

                        // The index is non-null under the check above. It must be a valid position
                        // in filterItems.
                        val filterItem =
                            filterItems[selectedItemIndex.value!!]

                        // These remembers sit inside the if, so closing the dialog drops them.
                        // Opening another item then starts again from that item's isAll and
                        // options.
                        val isAllOptionSelected = remember {
                            mutableStateOf(
                                filterItem.isAll
                            )
                        }

                        // Checkbox changes in the dialog are written into these entries. The
                        // item's own options are written only in the Save handler. Cancel or
                        // dismiss leaves the item's options as they were.
                        val options = rememberSaveable {
                            ArrayList(filterItem.items.values.map { it.copy() })
                        }

                        // With the "all" toggle on, every option is offered. Otherwise only
                        // options not already selected are listed.
                        val filterItemList = if (isAllOptionSelected.value) {
                            filterItem.items.values.toList()
                        } else {
                            filterItem.items.values.filterNot {
                                it.isSelected
                            }.toList()
                        }

                        // Filtered by the same rule as filterItemList, so before any edit both
                        // lists hold the same options in the same order. The Save handler pairs
                        // the two lists by index and relies on this.
                        var filterItemOptions: MutableList<TelogAlarmsFilterOption> =
                            if (isAllOptionSelected.value) {
                                options
                            } else {
                                options.filterNot {
                                    it.isSelected
                                }.toMutableList()
                            }

                        // Starts as the number of checked entries in the list shown when the
                        // dialog opens. It is saved across recreation together with options.
                        val selectedCount = rememberSaveable {
                            mutableStateOf(filterItemOptions
                                .filter {
                                    it.isSelected
                                }.size
                            )
                        }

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
                                isAllOptionSelected.value = toggleChange
                                filterItemOptions = if (toggleChange) {
                                    options
                                } else {
                                    options.filterNot { it.isSelected }.toMutableList()
                                }
                                selectedCount.value = filterItemOptions.filter { it.isSelected }.size
                            })
                    }

                }
            }
        )
    }

    /**
     * Text button with a transparent background and blue text. onClick defaults to doing nothing.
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
     * One row per filter item showing its title and description. The clear button appears only
     * when the item is filtered.
     */
    @Composable
    fun TelogAlarmFilterItemView(
        item: TelogAlarmsFilterItem,
        index: Int,
        onClick: (Int) -> Unit,
        onClear: (Int) -> Unit
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 78.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = rememberRipple(bounded = true)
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
                    text = item.description,
                    color = greyMid,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Left,
                    lineHeight = 19.sp
                )
            }
            // The clear button is only offered for items that already have a filter applied.
            if (item.isFiltered) {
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
     * Checkbox row used both for the "all" header and for single options. isHeader switches the
     * background, text style and divider thickness.
     */
    @Composable
    fun TelogAlarmsFilterDialogItem(
        title: String,
        isSelected: Boolean,
        isHeader: Boolean = false,
        onCheckedChange: (Boolean) -> Unit
    ) {
        // Header rows get a thicker divider above them to set them apart from the options.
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
                    indication = rememberRipple(bounded = true)
                ) {
                    // Tapping anywhere on the row reports the opposite of the current state, the
                    // same as tapping the checkbox.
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
