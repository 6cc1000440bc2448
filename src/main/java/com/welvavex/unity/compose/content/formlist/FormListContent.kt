/*
 * Renders a searchable, sortable list of form items. The header holds a search field, a scan
 * button, an item count, an optional view-on-map button and an optional sort bar, and each item
 * gets a row with a locate button or an overflow menu. FormListContent owns the data flow: it
 * sorts a SnapshotStateList in place on each composition and refilters it from the original items
 * when search text is present. It then passes that same list down through FormList to
 * FormListHeader and FormListItemCell. filterList and sort write to that shared list, so
 * composables reading it recompose. A chosen sort option is only applied once the caller passes it
 * back as selectedSortOption.
 */
package com.welvavex.unity.compose.content.formlist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welvavex.unity.compose.FormListLabels
import com.welvavex.unity.compose.common.CommonColors
import com.welvavex.unity.compose.common.LeadingIconOutlineButton
import com.welvavex.unity.compose.common.NoSearchResults
import com.welvavex.unity.compose.common.TextStyles
import com.welvavex.unity.compose.common.SearchField
import com.welvavex.unity.compose.content.dropdownpopup.DropdownPopupDisplayItem
import com.welvavex.unity.compose.content.dropdownpopup.DropdownPopupMenu
import com.welvavex.unity.compose.content.dropdownpopup.FormListSortBar
import com.welvavex.unity.compose.content.formlist.FormListSorting.SortOption

/**
 * Draws the list, or NoSearchResults when originalFormItems is empty, with an overlay on top while
 * showProgressBar is true. originalFormItems is the unfiltered source and is never changed here.
 * The visible list is mutated in place. searchText only decides whether to filter during
 * composition. The filter string itself always comes from searchTextFieldValue.
 */
@Composable
fun FormListContent(
    originalFormItems:List<FormListDisplayItem>,
    filteredFormItemListValue: SnapshotStateList<FormListDisplayItem>,
    searchTextFieldValue: MutableState<TextFieldValue>,
    searchText: String = "",
    onScannerClick: () -> Unit,
    listTitle: String,
    isViewAllOnMapVisible: Boolean,
    isSortBarVisible: Boolean,
    refreshListItems: Boolean,
    showProgressBar: Boolean,
    isDistanceSortAvailable: Boolean,
    selectedSortOption: FormListSorting.SortOption,
    onLocateForm: (formitem: FormListDisplayItem) -> Unit,
    onDeleteForm: (formitem: FormListDisplayItem) -> Unit,
    onFormItemClicked: (formitem: FormListDisplayItem) -> Unit,
    onViewAllOnMap: () -> Unit,
    onSortOptionSelected: (selectedSortOption: FormListSorting.SortOption) -> Unit,
    onDistanceSortUnavailable: () -> Unit
) {

    // This is a local var so that a refresh can substitute a different list for the rest of this
    // composition without touching the caller's reference.
    var filteredFormItemList = filteredFormItemListValue

    if (refreshListItems) {
        // This list is built afresh on every composition where refreshListItems is true and is not
        // remembered. The lambdas created below capture whichever list was chosen in this pass, so
        // their edits go to that list.
        filteredFormItemList = originalFormItems.toMutableStateList()
    }

    // The remember call has no keys, so the menu items are built once from the first
    // selectedSortOption. Later choices are reflected by changing isItemSelected on these same
    // objects, not by rebuilding the list.
    var sortDropDownMenuItems = remember {
        mutableStateOf(FormListSorting().toDisplayItems(selectedSortOption))
    }

    // This sorts the visible list in place on every composition. Kotlin's sortWith on the JVM is
    // stable, so items the comparator treats as equal keep their relative order.
    sort(selectedSortOption, filteredFormItemList)

    // The filter text is lowercased and trimmed before filtering, so "  Pump " is matched as
    // "pump". filterList sorts again after refilling, so in this case the list is sorted twice.
    if (searchText.isNotEmpty()) {
        filterList(
            selectedSortOption,
            searchTextFieldValue.value.text.lowercase().trim(),
            filteredFormItemList,
            originalFormItems
        )
    }

    // Re-inserts the current items so the list reports a change
    fun copyAndReplaceList() {
        // The contents are copied first because clear() would otherwise empty the source before
        // addAll ran. The clear and the refill are two separate writes to the snapshot list.
        val mutableFormItemList = filteredFormItemList.toMutableList()
        filteredFormItemList.clear()
        filteredFormItemList.addAll(mutableFormItemList)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(CommonColors.swatch1)
        ) {
            // This checks the source list, not the filtered one. With no forms at all, only
            // NoSearchResults is shown and there is no header. A search that matches nothing still
            // shows the header, and FormList shows its own empty message below it.
            if (originalFormItems.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    // The locate and delete wrappers run the caller's callback first and then
                    // re-insert the list. The search handler must store the new value before
                    // filtering, because filterList reads the text back from searchTextFieldValue.
                    // When the text is blank, the full original list is restored.
                    FormList(onLocateForm = { layerDisplayItem ->
                                            onLocateForm(layerDisplayItem)
                                            copyAndReplaceList()}, onDeleteForm = { layerDisplayItem ->
                                            onDeleteForm(layerDisplayItem)
                                            copyAndReplaceList() }, onFormItemClicked, searchTextFieldValue,
                            listTitle, isViewAllOnMapVisible, isSortBarVisible, onSearchTextChange = { newTextFieldValue ->
                        searchTextFieldValue.value = newTextFieldValue
                        filterList(
                            selectedSortOption,
                            searchTextFieldValue.value.text.lowercase().trim(),
                            filteredFormItemList,
                            originalFormItems
                        )
                    }, filteredFormItemList, onScannerClick, onViewAllOnMap,
                        sortDropDownMenuItems.value, onSortOptionSelected = { sortDropDownDisplayItem ->
                            if (isDistanceSortAvailable || (sortDropDownDisplayItem.title != SortOption.DISTANCE_ASCENDING.label &&
                                        sortDropDownDisplayItem.title != SortOption.DISTANCE_DESCENDING.label)
                            ){
                                // Mark only the chosen item as selected
                                sortDropDownMenuItems.value.forEach { displayItem ->
                                    displayItem.isItemSelected = false
                                    // All flags are cleared in the loop before the match is set,
                                    // so any previously selected item is deselected even when the
                                    // same item is clicked again.
                                    if (displayItem == sortDropDownDisplayItem) {
                                        displayItem.isItemSelected = true
                                    }
                                }

                                // A label that matches no SortOption falls back to
                                // SortOption.getDefaultOption() rather than failing.
                                val sortOption = SortOption.values().find { it.label == sortDropDownDisplayItem.title } ?: SortOption.getDefaultOption()
                                // Only the caller is told here. The list is re-sorted when the
                                // caller recomposes this function with the new selectedSortOption,
                                // because the sort near the top reads that parameter.
                                onSortOptionSelected(sortOption)
                            } else {
                                // This is reached only when distance sorting is unavailable and
                                // the title equals one of the two distance labels. In that case,
                                // the selection flags and the current sort are left unchanged.
                                onDistanceSortUnavailable()
                            }
                        }, selectedSortOption)
                }
            } else {
                NoSearchResults()
            }
        }
        if (showProgressBar) {
            // The overlay is declared after the Column inside the same Box, so it is drawn on top.
            // The clickable modifier with no indication and an empty handler absorbs taps without
            // a ripple, so the list underneath cannot be used.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xA6F1F1F6))
                    // Avoid completing any clicks by consuming the clicks here
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {},
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Rebuilds the visible list from originalFormItems on every call, so the result never depends on
 * an earlier filter. A blank filter restores every item. Otherwise an item is kept when any of
 * line1, line2 or line3, lowercased and trimmed, contains filterString. The callers already
 * lowercase and trim filterString. For example, the filter "ab" keeps an item whose line2 is " CAB
 * ", because that becomes "cab". Both branches re-sort, because originalFormItems may be in any
 * order.
 */
private fun filterList(
    selectedSortOption: FormListSorting.SortOption,
    filterString: String,
    filteredFormItemList: SnapshotStateList<FormListDisplayItem>,
    originalFormItems: List<FormListDisplayItem>
) {
    if (filterString.isBlank()) {
        filteredFormItemList.clear()
        filteredFormItemList.addAll(originalFormItems)
        sort(selectedSortOption, filteredFormItemList)
    } else {
        filteredFormItemList.clear()
        filteredFormItemList.addAll(originalFormItems.filter { formItem ->
            formItem.line1.lowercase().trim().contains(filterString) ||
            formItem.line2.lowercase().trim().contains(filterString) ||
            formItem.line3.lowercase().trim().contains(filterString)
        })
        sort(selectedSortOption, filteredFormItemList)
    }
}

/**
 * Sorts the list in place using the comparator that a new FormListSorting instance returns for the
 * given option. Because the list is a SnapshotStateList, readers of it see the reordering.
 */
private fun sort(
    selectedSortOption: FormListSorting.SortOption,
    filteredFormItemList: SnapshotStateList<FormListDisplayItem>
) {
    filteredFormItemList.sortWith(
        FormListSorting().comparatorFor(selectedSortOption))
}

/**
 * Lays out a LazyColumn whose first item is always the header, followed by one cell and one
 * divider per visible item. When no items are visible, it shows NoSearchResults instead. The rows
 * are given no keys, so they are identified by their position in the list.
 */
@Composable
private fun FormList(
    onLocateForm: (formitem: FormListDisplayItem) -> Unit,
    onDeleteForm: (formitem: FormListDisplayItem) -> Unit,
    onFormItemClicked: (formitem: FormListDisplayItem) -> Unit,
    searchText: MutableState<TextFieldValue>,
    listTitle: String,
    isViewAllOnMapVisible: Boolean,
    isSortBarVisible: Boolean,
    onSearchTextChange: (textFieldValue: TextFieldValue) -> Unit,
    filteredFormItemList: SnapshotStateList<FormListDisplayItem>,
    onScannerClick: () -> Unit,
    onViewAllOnMap: () -> Unit,
    sortDropDownMenuItems: List<DropdownPopupDisplayItem>,
    onSortOptionSelected: (selectedSortOption: DropdownPopupDisplayItem) -> Unit,
    selectedSortOption: FormListSorting.SortOption
) {

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            FormListHeader(
                searchText = searchText,
                listTitle = listTitle,
                isViewAllOnMapVisible = isViewAllOnMapVisible,
                isSortBarVisible = isSortBarVisible,
                onSearchTextChange = onSearchTextChange,
                filteredFormItemList = filteredFormItemList,
                onScannerClick = onScannerClick,
                onViewAllOnMap = onViewAllOnMap,
                sortDropDownMenuItems = sortDropDownMenuItems,
                onDropDownMenuItemClicked = onSortOptionSelected,
                selectedSortOption
            )
        }

        // The header item sits outside this branch, so the search field stays usable when a search
        // matches nothing.
        if (filteredFormItemList.isNotEmpty()) {

            items(filteredFormItemList) { layerDisplayItem ->

                FormListItemCell(
                    formListDisplayItem = layerDisplayItem,
                    onLocateForm = { onLocateForm(layerDisplayItem) },
                    onDeleteForm = { onDeleteForm(layerDisplayItem) },
                    onFormItemClicked = {
                        onFormItemClicked(layerDisplayItem)
                    }
                )
                Divider(color = CommonColors.swatch9)
            }
        } else {
            item { NoSearchResults() }
        }
    }
}

/**
 * Builds the top section of the list. The count text is the size of the visible list followed by
 * listTitle, so three matches with the title "Forms" reads "3 Forms". The sort bar's selected
 * entry is a new DropdownPopupDisplayItem made from selectedSortOption.label. It therefore follows
 * the parameter rather than the isItemSelected flags.
 */
@Composable
private fun FormListHeader(
    searchText: MutableState<TextFieldValue>,
    listTitle:String,
    isViewAllOnMapVisible: Boolean,
    isSortBarVisible: Boolean,
    onSearchTextChange: (textFieldValue: TextFieldValue) -> Unit,
    filteredFormItemList: List<FormListDisplayItem>,
    onScannerClick: () -> Unit,
    onViewAllOnMap: () -> Unit,
    sortDropDownMenuItems: List<DropdownPopupDisplayItem>,
    onDropDownMenuItemClicked: (selectedSortOption: DropdownPopupDisplayItem) -> Unit,
    selectedSortOption: FormListSorting.SortOption
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CommonColors.swatch1)
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Box(
                    modifier = Modifier
                        .border(BorderStroke(1.dp, CommonColors.borderColor))
                        .weight(1F)
                ) {
                    // The field displays the shared state value. Each edit goes to
                    // onSearchTextChange, which writes the value back to that state and refilters
                    // the list.
                    SearchField(
                        searchHint = FormListLabels.search,
                        onSearchTextChange = onSearchTextChange,
                        searchTextFieldValue = searchText.value
                    )
                }
            LeadingIconOutlineButton(
                Modifier.padding(start = 16.dp),
                buttonText = FormListLabels.scan,
                CommonColors.buttonColor,
                FontWeight.Bold,
                Icons.Filled.QrCodeScanner,
                CommonColors.buttonColor,
                RoundedCornerShape(10),
                CommonColors.buttonColor,
                onClick = onScannerClick
            )
        })
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Text("${filteredFormItemList.count()} $listTitle",
                    modifier = Modifier.padding(vertical = 12.dp),
                    textAlign = TextAlign.Start,
                    style = TextStyles.createTextStyle(primaryTextColor = CommonColors.swatch3))

                if (isViewAllOnMapVisible) {
                    Button(onClick = onViewAllOnMap, contentPadding = PaddingValues(vertical = 4.dp), content = {Text(FormListLabels.viewOnMap, textAlign = TextAlign.Center )})
                }
            })

        if (isSortBarVisible) {
            Box(modifier = Modifier.padding(bottom = 10.dp)) {
                FormListSortBar(
                    showSortIcon = false,
                    selectedDropDownMenuItem = DropdownPopupDisplayItem(selectedSortOption.label),
                    sortDropDownMenuItems = sortDropDownMenuItems,
                    onDropDownMenuItemClicked = onDropDownMenuItemClicked
                )
            }
        }
    }

    // This divider is outside the padded Column, so it spans the full width without the 16dp
    // horizontal inset.
    Divider(
        color = CommonColors.swatch9,
        thickness = 1.dp,
    )
}

/**
 * Draws one item row: three lines of text and a trailing icon button. Tapping anywhere else on the
 * row calls onFormItemClicked. The expanded state is remembered for each cell and controls the
 * overflow menu.
 */
@Composable
private fun FormListItemCell(
    formListDisplayItem: FormListDisplayItem,
    onLocateForm: () -> Unit,
    onDeleteForm: () -> Unit,
    onFormItemClicked: () -> Unit
) {

    var expanded by remember {
        mutableStateOf(false)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onFormItemClicked()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically, content = {

            Column(modifier = Modifier
                .weight(1F)
                .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                Text(
                    formListDisplayItem.line1,
                    modifier = Modifier.padding(bottom = 5.dp),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyles.createTextStyle(
                        primaryTextColor = CommonColors.swatch4,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    formListDisplayItem.line2,
                    modifier = Modifier.padding(bottom = 2.dp),
                    textAlign = TextAlign.Start,
                    style = TextStyles.createSecondaryTextStyle(
                        primaryTextColor = CommonColors.swatch3
                    )
                )
                Text(
                    formListDisplayItem.line3,
                    textAlign = TextAlign.Start,
                    style = TextStyles.createSecondaryTextStyle(primaryTextColor = CommonColors.swatch3)
                )
            }

            Box {
                // The menu opens only when isDataDeletable and shouldShowDeleteMenuOption are both
                // true, and only then is the MoreVert icon shown. In every other combination the
                // icon is LocationOn and a tap calls onLocateForm directly. For example, when
                // shouldShowDeleteMenuOption is true and isDataDeletable is false, the row shows
                // LocationOn and tapping it locates the form.
                IconButton(
                    onClick = {
                        if (formListDisplayItem.isDataDeletable && formListDisplayItem.shouldShowDeleteMenuOption) {
                            expanded = !expanded
                        } else {
                            onLocateForm()
                        }
                    }, content = {
                        Icon(
                            imageVector =
                            if (!formListDisplayItem.shouldShowDeleteMenuOption) {
                                Icons.Filled.LocationOn
                            } else {
                                if (formListDisplayItem.isDataDeletable) {
                                    Icons.Filled.MoreVert
                                } else {
                                    Icons.Filled.LocationOn
                                }
                            },
                            contentDescription = ""
                        )
                    }
                )

                // The menu entries are matched by their titles below, so these labels must stay
                // identical to the ones checked in onItemClick.
                val menuItems = listOf(
                    DropdownPopupDisplayItem(FormListLabels.viewOnMap),
                    DropdownPopupDisplayItem(FormListLabels.delete)
                )

                // Any menu click closes the menu before the action is dispatched. A null item, or
                // a title matching neither label, only closes the menu.
                DropdownPopupMenu(
                    popupItems = menuItems,
                    expanded = expanded,
                    onItemClick = { dropDownMenuItem ->
                        expanded = false
                        when (dropDownMenuItem?.title) {
                            FormListLabels.viewOnMap -> onLocateForm()
                            FormListLabels.delete -> onDeleteForm()
                        }
                    }
                ) {}
            }
        })
}
