/*
 * Renders a drill-down list of related items for one replica key. The public composable looks up
 * that key's categories in the manager's drill-down map, pushes them into the manager, and
 * collects the filtered list, the expanded group names and the progress flag as state. The private
 * list draws each category as a header row, followed by its subcategory rows when the group is
 * expanded. Checkbox changes are written straight into the category and feature objects and then
 * reported to the manager. Drilling into a related item records its children and a breadcrumb
 * before routing to the levels view.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.welvavex.unity.State
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

@Composable
@Suppress("LongMethod")
private fun RelatedItemExpandableList(
    navController: NavController,
    listManager: ExpandableListManager,
    relatedFilteredExpandableListData: List<ExpandableListCategoryItem>,
    relatedItemExpandedGroupList: List<String>
) {
    // One instance is shared by every row, and each row overwrites it from its own item before
    // drawing, so it works as scratch space rather than per-row state.
    val categoryCheckedState = remember { mutableStateOf(false) }
    val subCategoryCheckedState = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // Reported on every recomposition, so the manager always sees whether the list sits at its
    // very top.
    listManager.isFirstListItemVisible.value = listState.isFirstListItemVisible

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Emits one header item per category plus its subcategory items; during an address search
        // every group is expanded regardless of the expanded-name list.
        relatedFilteredExpandableListData.forEach { category ->
            val isGroupExpanded = State.session.searchType == State.SearchType.ADDRESS ||
                relatedItemExpandedGroupList.contains(category.categoryName)
            item {
                // Reset from the model so the header shows this category's stored check, not the
                // value left behind by the previous row.
                categoryCheckedState.value = category.isChecked
                CategoryView(
                    category = category,
                    isGroupExpanded = isGroupExpanded,
                    isCategoryChecked = categoryCheckedState.value,
                    onCategoryClick = { groupClicked ->
                        listManager.toggleRelatedItemExpandedGroup(groupClicked.categoryName ?: "")
                    },
                    onCheckedChange = { listItem, isChecked ->
                        categoryCheckedState.value = isChecked
                        listItem.isChecked = categoryCheckedState.value
                        listItem.subCategory.forEach {
                            // Checking a header cascades to every subcategory and its feature
                            // item, and the whole category is then passed to the manager in one
                            // call.
                            it.isChecked = isChecked
                            subCategoryCheckedState.value = it.isChecked
                            it.featureListItem?.isChecked = isChecked
                        }
                        listManager.selectCategoryItems(listItem)
                    }
                )
                Divider()
            }

            if (isGroupExpanded) {
                // With a null key, rows are identified by position, so inserting or removing a
                // subcategory shifts the identity of the rows after it.
                items(
                    items = category.subCategory,
                    key = null
                ) { sub ->
                    subCategoryCheckedState.value =
                        if (sub.allowSelect) sub.featureListItem?.isChecked ?: false
                        else false
                    // A subcategory that disallows selection, or has no feature item, always shows
                    // unchecked. After a child toggle, the header's check is recomputed with the
                    // manager's full-selection test, so unchecking one child clears the header.
                    SubCategoryView(
                        category = category,
                        subCategory = sub,
                        isGroupExpanded = isGroupExpanded,
                        isSubCategoryChecked = subCategoryCheckedState.value,
                        onCheckedChange = { listItem, feature, isChecked ->
                            subCategoryCheckedState.value = isChecked
                            feature.isChecked = subCategoryCheckedState.value
                            feature.featureListItem?.isChecked = subCategoryCheckedState.value

                            categoryCheckedState.value = listManager.isCategoryFullySelected(listItem)
                            listItem.isChecked = categoryCheckedState.value
                            listManager.toggleSubCategorySelection(feature)
                        },
                        onSubCategoryItemClicked = {
                            listManager.onLaunchFeatureDetailClicked(
                                featureListItem = sub.featureListItem
                            )
                        },
                        onSubCategoryLocateClicked = {
                            listManager.onLocateClick(
                                subCategory = sub
                            )
                        },
                        onReplicaItemNavigateClicked = {},
                        onRelatedItemNavigateClicked = {
                            listManager.searchViewSpaceMaskVisibility(false)
                            sub.featureListItem?.let { featureListItem ->
                                listManager.currentParentFeatureListItem = featureListItem
                                // The children map entry and the breadcrumb are written before
                                // navigating, so both exist when the destination composes.
                                listManager.addRelatedItemToDrillDownMap(featureListItem, sub.featureListItemList)
                                listManager.addBreadCrumb(
                                    replicaItemDisplayText = featureListItem.displayName
                                )
                                navController.navigate(
                                    route = "searchLevelsView/" + featureListItem.displayName
                                )
                            }
                        }
                    )
                }
            }
         }
    }
}

@Composable
fun RelatedItemsDrillDownExpandableListView(
    listManager: ExpandableListManager,
    navController: NavController,
    replicaItemKey: String
) {
    // An unknown key yields an empty list, so the view shows no rows instead of failing.
    val relatedItemList = listManager.drillDownExpandableMapData.value[replicaItemKey] ?: emptyList()
    // Runs on every recomposition, so the manager's related data is reset to this key's list each
    // time.
    listManager.setRelatedItemExpandableListData(relatedItemList)
    val relatedFilteredExpandableListData =
        listManager.relatedFilteredExpandableListData.collectAsState()
    val relatedItemExpandedGroupList = listManager.relatedItemExpandedGroupList.collectAsState()
    // Collected only to subscribe: a status change triggers recomposition even though the value is
    // unused.
    listManager.expandableListDataStatus.collectAsState()
    val progressBarVisibility =
        listManager.isRelatedItemProgressBarVisible.collectAsState()
    // Runs during composition, but the manager's flag limits its effect to one pass.
    publishSearchResultIds(listManager, relatedFilteredExpandableListData)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The progress bar sits above the list rather than replacing it, so existing rows stay
        // visible while loading.
        if (progressBarVisibility.value) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.primary
            )
        }
        RelatedItemExpandableList(
            navController = navController,
            listManager = listManager,
            relatedFilteredExpandableListData = relatedFilteredExpandableListData.value,
            relatedItemExpandedGroupList = relatedItemExpandedGroupList.value
        )
    }
}

/**
 * True only when item 0 is the first visible item and is not scrolled at all; an empty list gives
 * false.
 */
private val LazyListState.isFirstListItemVisible: Boolean
    @Composable
    get() = layoutInfo.visibleItemsInfo.firstOrNull()?.let {
        it.index == 0 && firstVisibleItemScrollOffset == 0
    } ?: false

private fun publishSearchResultIds(
    listManager: ExpandableListManager,
    value: androidx.compose.runtime.State<List<ExpandableListCategoryItem>>
) {
    // For example, categories named "A", null and "B" produce the expanded list [A, B]. The flag
    // is then cleared so later recompositions keep the user's own expand and collapse choices.
    if (listManager.expandRelatedItemGroupInitially) {
        listManager.setRelatedItemExpandedGroupList(value.value.mapNotNull {
            it.categoryName // Add the ExpandableListCategoryItem name to the initial expandedGroupNameList
        }.toMutableList())
        listManager.expandRelatedItemGroupInitially = false
    }
}
