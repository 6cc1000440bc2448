/*
 * Routes each item picked in the list screen's dropdown popup to the matching screen or view-model
 * action, based on the event type. A Filter event does one of two things. If the item has no
 * extras, the filter UI opens. Otherwise its filter is stored as the default in the background.
 * Queries and Sort events first tell the view model which mode was chosen, then mark the picked
 * entry in popupMenuItems and may publish it to selectedPopupMenuItemState. A query selection then
 * branches on the entry's initial download state. A ManageQueries event opens
 * ManageQueriesActivity with a summary of every popup entry.
 */
package com.welvavex.unity.ui

import android.content.Intent
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.AllActivitySync
import com.welvavex.unity.compose.content.dropdownpopup.CityworksWorkOrderDownloadStatus
import com.welvavex.unity.compose.content.dropdownpopup.DropDownItemSelectedEvent
import com.welvavex.unity.compose.content.dropdownpopup.DropDownItemSelectedEventType
import com.welvavex.unity.json.config.Filter
import com.welvavex.unity.ui.cityworks.ManageQueriesActivity
import com.welvavex.unity.util.getString2
import kotlinx.coroutines.flow.FlowCollector

internal class ClassificationSelectionCollector(
    private val screen: DomainItemListScreen,
) : FlowCollector<DropDownItemSelectedEvent> {

    override suspend fun emit(value: DropDownItemSelectedEvent) {
        when (value.eventType) {
            DropDownItemSelectedEventType.Filter -> {
                // With no extras the filter screen is shown. With extras, only an entry under
                // "filter" that is a Filter is used, and any other value is silently ignored.
                val extras = value.selectedItem.extras
                if (extras == null) {
                    screen.handleShowFilter()
                } else {
                    (extras["filter"] as? Filter)?.let { filter ->
                        Platform.getInstance<Platform>().runInBackground {
                            // The classification id is read inside the background block, so the
                            // filter is keyed to whatever classification is current when the block
                            // runs, not when the item was tapped.
                            FilterConfigCache.setDefaultFilter(State.getInstance().currentClassificationId, filter)
                        }
                    }
                }
            }
            DropDownItemSelectedEventType.Queries -> {
                screen.viewModel.onQuerySelected()
                // Every entry is cleared first and then only entries equal to value.selectedItem
                // are set, so the selection ends up on the matching entries alone.
                screen.viewModel.popupMenuItems.value.forEach { dropdownPopupDisplayItem ->
                    dropdownPopupDisplayItem.isItemSelected = false
                    if (dropdownPopupDisplayItem == value.selectedItem) {
                        dropdownPopupDisplayItem.isItemSelected = true
                        screen.viewModel.selectedPopupMenuItemState.value = dropdownPopupDisplayItem
                        // This branches on initialDownloadState, while the ManageQueries summary
                        // below uses downloadState.
                        when (dropdownPopupDisplayItem.initialDownloadState) {
                            CityworksWorkOrderDownloadStatus.Download -> {
                                screen.handleShowWorkOrderList()
                                // A non-null lastSyncedId means a download is already running: a
                                // toast replaces the dialog, and the loop moves on to clear the
                                // remaining items.
                                if (AllActivitySync.lastSyncedId != null) {
                                    Platform.getInstance<Platform>().showToastText("A Query download is already in progress", 0)
                                    return@forEach
                                }
                                // The dialog carries the entry wrapped in the Serializable
                                // DropdownPopupDisplayItemArg and is tagged with the screen's
                                // download tag. Nothing is downloaded here; the dialog only asks.
                                AppUiHelper.getInstance().showDialog(
                                    DialogArgs<DropdownPopupDisplayItemArg>(
                                        getString2(R.string.cityworks_download_work_activities),
                                        getString2(R.string.cityworks_download_work_activities_message)
                                    ).setOkButtonText(
                                        getString2(R.string.cityworks_download_work_activities_download)
                                    ).setCancelable(true)
                                        .setArg(DropdownPopupDisplayItemArg(dropdownPopupDisplayItem = dropdownPopupDisplayItem))
                                        .setTag(DomainItemListScreen.getDownloadTag(screen))
                                )
                            }
                            CityworksWorkOrderDownloadStatus.Downloaded -> {
                                screen.handleShowWorkOrderList()
                                // The count is set for this query's id before the items are
                                // loaded.
                                DomainItemListController.setCount(dropdownPopupDisplayItem.queryId)
                                screen.handleLoadDomainItems()
                            }
                            CityworksWorkOrderDownloadStatus.Downloading -> {
                                // Unlike the other states, Downloading does not switch to the work
                                // order list; it only sets the count and shows the in-progress
                                // state.
                                DomainItemListController.setCount(dropdownPopupDisplayItem.queryId)
                                screen.handleDownloadInProgress()
                            }
                            else -> {
                                // there should not be a state other than Download, Downloading or Downloaded
                                screen.handleShowWorkOrderList()
                                AppLog.logError("unknown query state $dropdownPopupDisplayItem")
                            }
                        }
                    }
                }
            }
            DropDownItemSelectedEventType.ManageQueries -> {
                // open manage queries screen
                // pass in id, name and state of each query into ManageQueriesActivity
                val queries =
                    screen.viewModel.popupMenuItems.value.map { dropdownPopupDisplayItem ->
                        Triple(
                            dropdownPopupDisplayItem.queryId,
                            dropdownPopupDisplayItem.title,
                            dropdownPopupDisplayItem.queryId != -1 && dropdownPopupDisplayItem.downloadState == CityworksWorkOrderDownloadStatus.Downloaded
                        )
                    }
                screen.startActivity(Intent(
                    screen,
                    ManageQueriesActivity::class.java
                ).putExtra("ARG_QUERIES", ArrayList(queries)))
            }
            DropDownItemSelectedEventType.Sort -> {
                screen.viewModel.onSortSelected()
                // find the selected sortoption
                val title = value.selectedItem.title
                // The first sort option whose fullDisplayName equals the item title is cached for
                // this form definition and applied. If no title matches, no sort is applied, but
                // the popup selection below is still updated.
                for (sortOption in SortOptions.getSortableAttributes(screen.viewModel.formDefinitionId)) {
                    if (sortOption.fullDisplayName == title) {
                        SortOptions.cacheSortOption(screen.viewModel.formDefinitionId, sortOption)
                        screen.applySortOption(sortOption)
                        break
                    }
                }
                screen.viewModel.popupMenuItems.value.forEach {
                    it.isItemSelected = false
                    if (it == value.selectedItem) {
                        it.isItemSelected = true
                        // During query display the published selection is left alone, so a sort
                        // pick does not replace the shown query.
                        if (!screen.viewModel.isShowingQueries()) {
                            screen.viewModel.selectedPopupMenuItemState.value = it
                        }
                    }
                }
            }
        }
    }
}
