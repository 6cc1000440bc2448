/*
 * Builds the Compose content of the screen's classifications container as a height-capped column.
 * The column holds the toolbar, an optional search area, the classification tabs and an optional
 * sort-and-filter bar. Nearly every value is read from getViewModelOf() while composing, and user
 * actions go back to the screen's handle methods or to view-model builders. The caller owns
 * searchTextFieldValue and shares it: the search field writes it, the back button clears it, and
 * handleQueryTextChange gets a normalized copy of its text.
 */
package com.welvavex.unity.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.welvavex.unity.State
import com.welvavex.unity.compose.common.SearchField
import com.welvavex.unity.compose.common.horizontaltabs.TabDisplayItem
import com.welvavex.unity.compose.content.dropdownpopup.DomainItemSortAndFilterBar
import com.welvavex.unity.compose.content.dropdownpopup.SortAndFilterProperties
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.compose.composables.ToolBarComposable
import com.welvavex.util.android.ActivityTrackingApplication

import java.util.Locale

fun DomainItemListScreen.createClassificationsContainer(
    searchTextFieldValue: MutableState<TextFieldValue>,
    tabDisplayItems: List<TabDisplayItem>
) {
    classificationsContainer.setContent {


        // The container never grows taller than 176dp, whatever the toolbar, search area, tabs and
        // sort bar need together. The background colour is resolved from the view model's colour
        // resource id on each composition.
        Column(modifier = Modifier
            .heightIn(max = 176.dp)
            .background(colorResource(getViewModelOf().toolbarBackgroundColorId.value)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
                ToolBarComposable(
                    titleData = getViewModelOf().getTopAppBarState(),
                    toolbarBackgroundColorId = getViewModelOf().toolbarBackgroundColorId.value,
                    actionItems = getViewModelOf().actionItems.value,
                    hasUnsyncedData = getViewModelOf().hasUnsyncedData.value,
                    showOtherAppsWorkOrderIndicator = getViewModelOf().showOtherAppsWorkOrderIndicator.value,
                    onBackButtonClicked = {
                        searchTextFieldValue.value = TextFieldValue()
                        onBackPressed()
                    },
                    onDrawerButtonClicked = { handleOpenDrawer() },
                    onActionClicked = { appBarActionItem ->
                        when(appBarActionItem) {
                            // Each toolbar action arrives as a TickState and is mapped to one
                            // screen handler. Any other value is ignored.
                            TickState.EmptyState -> {
                                handleOpenMap()
                            }

                            TickState.CheckedState -> {
                                handleOverflowMenuClicked()
                            }

                            TickState.UncheckedState -> {
                                handleResetSearch()
                            }

                            else -> Unit
                        }
                    }
                )

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                )
                {
                        if(getViewModelOf().isSearchFieldVisible.value) {

                            // zIndex(3f) draws the search column above the other children of the
                            // Box, such as the classification tabs.
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 5.dp)
                                .zIndex(3f),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                SearchField(
                                    modifier = Modifier.fillMaxWidth(),
                                    onSearchTextChange = {
                                        //Check if current activity is DomainItemListScreen
                                        //and if it is, then update search text field value
                                        if (ActivityTrackingApplication.getCurrentActivity() is DomainItemListScreen) {
                                            // The visibility flag is checked again inside the
                                            // callback, so a change that arrives while the field
                                            // is hidden stores an empty value instead of the typed
                                            // text.
                                            searchTextFieldValue.value =
                                                if (!getViewModelOf().isSearchFieldVisible.value) {
                                                    TextFieldValue()
                                                } else {
                                                    it
                                                }

                                            // The query is lowercased with Locale.ROOT and
                                            // trimmed, so "  Pump A " is passed as "pump a" and
                                            // does not depend on the device locale.
                                            handleQueryTextChange(
                                                query = searchTextFieldValue.value.text.lowercase(
                                                    Locale.ROOT
                                                ).trim()
                                            )
                                        }
                                    },
                                    searchTextFieldValue = searchTextFieldValue.value
                                )

                                // The view model's isTelogRTUSelected() choice shows either the
                                // scan buttons or the search-type radio group under the field,
                                // never both.
                                if(getViewModelOf().isTelogRTUSelected()) {
                                    renderTelogRtuScanButtons()
                                } else {
                                    renderSearchTypeRadioGroup()
                                }
                            }
                        }

                    // Tabs are rendered only when there are at least two items. With a single
                    // classification there is nothing to switch between.
                    if (tabDisplayItems.isNotEmpty() && tabDisplayItems.size > 1) {
                        renderClassificationTabs(tabDisplayItems)
                    }
                }

                    if (getViewModelOf().isSortFilterVisible) {
                        // The default filter for the session's current classification is looked up
                        // once per composition. Whether it is null controls both the bar's
                        // isSelectedFiltersAvailable flag and the filter click below.
                        val filter =
                            FilterConfigCache.getDefaultFilter(State.session.currentClassificationId)
                        DomainItemSortAndFilterBar(
                            properties = SortAndFilterProperties(
                                isFilterApplied = getViewModelOf().isFilterApplied.value,
                                isSelectedFiltersAvailable = filter != null
                            ),
                            selectedPopupMenuItem = getViewModelOf().selectedPopupMenuItemState.value,
                            popupMenuItems = getViewModelOf().popupMenuItems.value,
                            onSortClick = {
                                getViewModelOf().buildSortMenuItems()
                            },
                            onQueriesClick = {
                                getViewModelOf().buildCityworksSavedQueryItems()
                            },
                            onFilterClick = {
                                // Without a default filter the tab opens the filter screen; with
                                // one, the saved filters are listed instead.
                                if (filter == null) {
                                    handleShowFilter()
                                } else {
                                    getViewModelOf().buildPopupMenuItems()
                                }
                            }
                        )
                    }
            }
    }
}
