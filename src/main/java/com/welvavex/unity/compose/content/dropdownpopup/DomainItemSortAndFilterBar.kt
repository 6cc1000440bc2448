/*
 * Renders a 56 dp bar with a selected-item display, optional sort and filter icon buttons, and one
 * dropdown popup that the buttons share. Each icon button records its own laid-out bounds. On
 * click it copies those bounds into the top-level anchorWidth, sets the event type and toggles the
 * open flag. Picking a popup item closes the popup and emits a DropDownItemSelectedEvent tagged
 * with that type on events.
 */
package com.welvavex.unity.compose.content.dropdownpopup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

import com.welvavex.unity.compose.common.CommonColors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tabicons.DownloadIcon
import tabicons.DownloadedIcon
import tabicons.DownloadingIcon
import tabicons.FilterAppliedIcon
import tabicons.FilterIcon
import tabicons.LayerIcons

// Bounds of the button that last opened the popup; the popup is anchored to it.
var anchorWidth: Rect = Rect.Zero

@Composable
fun DomainItemSortAndFilterBar(
    properties: SortAndFilterProperties,
    selectedPopupMenuItem: DropdownPopupDisplayItem,
    popupMenuItems: List<DropdownPopupDisplayItem>,
    onSortClick: () -> Unit = {},
    onQueriesClick: () -> Unit = {},
    onFilterClick: () -> Unit = {}
) {
    // Read by the popup and changed by both icon buttons, by item selection and by the Manage
    // Queries button.
    val expanded = remember { mutableStateOf(false) }
    // Stamped on each emitted selection; Queries is the starting value, and the icon buttons here
    // only ever set Sort or Filter.
    val eventType = remember { mutableStateOf(DropDownItemSelectedEventType.Queries) }
    // Bounds relative to the parent, Rect.Zero until the button is first laid out; only their
    // top-left corner ends up used, as the popup offset.
    var sortButtonWidth: Rect by remember { mutableStateOf(Rect.Zero) }
    var filterButtonWidth: Rect by remember { mutableStateOf(Rect.Zero) }

    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(CommonColors.swatch9)
                .padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.weight(1f)
            ) {
                // Receives the same expanded and eventType holders that the icon buttons below
                // change.
                SortedItemDisplayBar(Rect.Zero, expanded, properties.showSortIcon, eventType, onQueriesClick, onSortClick, selectedPopupMenuItem)
            }
            if (properties.showSortIcon) {
                // anchorWidth is a plain variable, not Compose state, so it is set before expanded
                // changes; the recomposition that change triggers then reads the new offset. Sort
                // toggles unconditionally: a closed popup opens and an open one closes.
                IconButton(
                    onClick = {
                        anchorWidth = sortButtonWidth
                        eventType.value = DropDownItemSelectedEventType.Sort
                        expanded.value = !expanded.value
                        onSortClick()
                    }, modifier = Modifier.onGloballyPositioned {
                        sortButtonWidth = it.boundsInParent()
                    }, content = {
                        Icon(Icons.Default.List, contentDescription = null)
                    }
                )
            }
            if (properties.showFilterIcon) {
                // Opens only when isSelectedFiltersAvailable is true: with it false every click
                // leaves the popup closed, and with it true a click opens a closed popup and
                // closes an open one. onFilterClick runs either way, and the icon switches to the
                // applied variant when isFilterApplied is set.
                IconButton(
                    onClick = {
                        anchorWidth = filterButtonWidth
                        eventType.value = DropDownItemSelectedEventType.Filter
                        expanded.value = properties.isSelectedFiltersAvailable && !expanded.value
                        onFilterClick()
                    }, modifier = Modifier.onGloballyPositioned {
                        filterButtonWidth = it.boundsInParent()
                    },
                    content = {
                        val imageVector =
                            if (properties.isFilterApplied) LayerIcons.FilterAppliedIcon else LayerIcons.FilterIcon
                        Icon(imageVector, "Filter")
                    }
                )
            }
        }
        // 300 dp wide, placed at the top-left of whichever icon button was clicked last.
        DropdownPopupMenu(
            modifier = Modifier.width(300.dp),
            offset = anchorWidth.topLeft,
            popupItems = popupMenuItems,
            expanded = expanded.value,
            onItemClick = { selectedItem: DropdownPopupDisplayItem? ->
                expanded.value = false
                if (selectedItem != null) {
                    // The popup is already closed synchronously above; a null selection closes it
                    // without emitting anything.
                    CoroutineScope(Dispatchers.Main).launch {
                        events.emit(
                            DropDownItemSelectedEvent(
                                selectedItem,
                                eventType.value
                            )
                        )
                    }
                }
            }
        ) {
            // Content passed to the popup adds a divider and a Manage Queries button only in
            // Queries mode.
            if (eventType.value == DropDownItemSelectedEventType.Queries) {
                TabRowDefaults.Divider()
                Button(onClick = {
                    CoroutineScope(Dispatchers.Main).launch {
                        // Closing happens inside the coroutine here, followed by a ManageQueries
                        // event that carries a default DropdownPopupDisplayItem rather than a
                        // picked item.
                        expanded.value = false
                        events.emit(
                            DropDownItemSelectedEvent(
                                DropdownPopupDisplayItem(),
                                DropDownItemSelectedEventType.ManageQueries
                            )
                        )
                    }
                }, modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp), content = {
                    Text("Manage Queries")
                })
            }
        }
    }
}

/**
 * Returns null for None so callers draw no icon. As a when expression it must cover every status,
 * so a new status fails to compile until it is mapped.
 */
fun downloadStatusIcon(displayItem: DropdownPopupDisplayItem): ImageVector? {
    return when (displayItem.downloadState) {
        CityworksWorkOrderDownloadStatus.None -> null
        CityworksWorkOrderDownloadStatus.Download -> LayerIcons.DownloadIcon
        CityworksWorkOrderDownloadStatus.Downloading -> LayerIcons.DownloadingIcon
        CityworksWorkOrderDownloadStatus.Downloaded -> LayerIcons.DownloadedIcon
    }
}
