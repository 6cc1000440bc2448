/*
 * Lays out a sort bar whose button and popup menu share one remembered expanded flag.
 * SortedItemDisplayBar toggles the flag when clicked and stores its own bounds in anchorWidth, and
 * that value places the menu here. Picking a menu entry closes the menu and passes any non-null
 * item to onDropDownMenuItemClicked.
 */
package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

@Composable
fun FormListSortBar(
    showSortIcon: Boolean,
    selectedDropDownMenuItem: DropdownPopupDisplayItem,
    sortDropDownMenuItems: List<DropdownPopupDisplayItem>,
    onDropDownMenuItemClicked: (DropdownPopupDisplayItem) -> Unit = { }
) {
    // The button flips this flag, and the menu reads it and resets it to false when an entry is
    // picked.
    val expanded = remember {
        mutableStateOf(false)
    }
    // Starts as Queries; the button overwrites it on every click and reads it to choose the arrow
    // rotation.
    val selectedItem = remember {
        mutableStateOf(DropDownItemSelectedEventType.Queries)
    }
    val outlinedButtonWidth = Rect.Zero
    Box {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                SortedItemDisplayBar(
                    outlinedButtonWidth = outlinedButtonWidth,
                    expanded = expanded,
                    showSortIcon = showSortIcon,
                    eventType = selectedItem,
                    onQueriesClick = {},
                    onSortClick = {},
                    selectedPopupMenuItem = selectedDropDownMenuItem
                )
            }
        }
        // Takes 87% of the row width and is offset to the top-left corner of the last button
        // bounds stored in anchorWidth.
        DropdownPopupMenu(
            modifier = Modifier.fillMaxWidth(fraction = 0.87f),
            offset = anchorWidth.topLeft,
            popupItems = sortDropDownMenuItems,
            expanded = expanded.value,
            onItemClick = { item ->
                expanded.value = false
                item?.let { onDropDownMenuItemClicked(it) }
            },
            manageQueriesContent = ComposableSingletonsFormListSortBarKt.sortBarLambda
        )
    }
}
