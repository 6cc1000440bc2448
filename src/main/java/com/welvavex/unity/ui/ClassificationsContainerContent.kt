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
import com.welvavex.unity.compose.common.searchField
import com.welvavex.unity.compose.common.horizontaltabs.TabDisplayItem
import com.welvavex.unity.compose.content.dropdownpopup.DomainItemSortAndFilterBar
import com.welvavex.unity.compose.content.dropdownpopup.SortAndFilterProperties
import com.welvavex.unity.ui.compose.composables.TickState
import com.welvavex.unity.ui.compose.composables.toolBarComposable
import com.welvavex.util.android.ActivityTrackingApplication

import java.util.Locale

fun DomainItemListScreen.createClassificationsContainer(
    searchTextFieldValue: MutableState<TextFieldValue>,
    tabDisplayItems: List<TabDisplayItem>
) {
    classificationsContainer.setContent {


        Column(modifier = Modifier
            .heightIn(max = 176.dp)
            .background(colorResource(getViewModelOf().H().value)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
                // Copies the session flags into view model state during composition, before the
                // toolbar reads them below.
                getViewModelOf().u().value = State.session.isToolbarOptionMenuVisible()
                getViewModelOf().D().value = State.session.isTelogRtuButtonVisible()
                // Back press empties the search text before calling onBackPressed().
                toolBarComposable(
                    title = getViewModelOf().G(),
                    titleColorResource = android.R.color.transparent,
                    titleTextSizeSP = 0.dp,
                    tabDisplayItems = getViewModelOf().o().value,
                    showToolbarOptionMenu = getViewModelOf().u().value,
                    showToolbarEntertTelogRtuButton = getViewModelOf().D().value,
                    onBackPressed = {
                        searchTextFieldValue.value = TextFieldValue()
                        onBackPressed()
                    },
                    onHamburgerPressed = { handleOpenDrawer() },
                    onAppBarActionItemTapped = { appBarActionItem ->
                        when(appBarActionItem) {
                            TickState.EmptyState -> {
                                handleOpenMap()
                            }

                            TickState.CheckedState -> {
                                handleOverflowMenuClicked()
                            }

                            TickState.UncheckedState -> {
                                handleResetSearch()
                            }
                        }
                    }
                )

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                )
                {
                        // The search column is composed only while M() is true; otherwise the box
                        // holds just the tabs.
                        if(getViewModelOf().M().value) {

                            // zIndex(3f) draws this column above the tab row, its sibling in the
                            // same Box.
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 5.dp)
                                .zIndex(3f),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                searchField(
                                    modifier = Modifier.fillMaxWidth(),
                                    onTextChange = {
                                        //Check if current activity is DomainItemListScreen
                                        //and if it is, then update search text field value
                                        if (ActivityTrackingApplication.getCurrentActivity() is DomainItemListScreen) {
                                            // M() is checked again inside the callback: if it has
                                            // turned false, the field is cleared instead of taking
                                            // the typed value.
                                            searchTextFieldValue.value =
                                                if (!getViewModelOf().M().value) {
                                                    TextFieldValue()
                                                } else {
                                                    it
                                                }

                                            // The query is normalised before use, so "  Pump "
                                            // becomes "pump". Locale.ROOT keeps the lowercasing
                                            // independent of the device locale, e.g. the Turkish
                                            // dotless i.
                                            handleQueryTextChange(
                                                query = searchTextFieldValue.value.text.lowercase(
                                                    Locale.ROOT
                                                ).trim()
                                            )
                                        }
                                    },
                                    textFieldValue = searchTextFieldValue.value
                                )

                                // When P() is true, the scan buttons replace the search-type radio
                                // group.
                                if(getViewModelOf().P()) {
                                    renderTelogRtuScanButtons()
                                } else {
                                    renderSearchTypeRadioGroup()
                                }
                            }
                        }

                    // Tabs appear only for two or more classifications; a single one shows no tab
                    // row.
                    if (tabDisplayItems.isNotEmpty() && tabDisplayItems.size > 1) {
                        renderClassificationTabs(tabDisplayItems)
                    }
                }

                    if (getViewModelOf().N()) {
                        // This is read once per composition. Null means the current classification
                        // has no default filter, and that also sets showFilteredView.
                        val filter =
                            FilterConfigCache.getDefaultFilter(State.session.currentClassificationId)
                        DomainItemSortAndFilterBar(
                            sortAndFilterProperties = SortAndFilterProperties(
                                sortValues = getViewModelOf().K(),
                                isSortingByDistance = getViewModelOf().L().value,
                                showFilteredView = filter != null
                            ),
                            lastCheckedSorting = getViewModelOf().z().value,
                            distanceValuesList = getViewModelOf().w().value,
                            onSortingChecked = {
                                getViewModelOf().q0()
                            },
                            onDistanceValuesExtend = {
                                getViewModelOf().i0()
                            },
                            onFilterViewTab = {
                                if (filter == null) {
                                    // The lambda uses the filter captured at composition. Without
                                    // a default filter the tab calls handleShowFilter(); with one,
                                    // f0() runs instead.
                                    handleShowFilter()
                                } else {
                                    getViewModelOf().f0()
                                }
                            }
                        )
                    }
            }
    }
}
