/*
 * Picks what the expandable list screen shows: an empty view when the category data is empty,
 * otherwise the category section followed by the expandable list.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

@Composable
internal fun ExpandableListViewParent(
    expandableListData: State<List<ExpandableListCategoryItem>>,
    searchStatus: State<String>,
    listManager: ExpandableListManager,
    navController: NavHostController,
    expandedGroupList: State<List<String>>,
) {
    // An empty list shows the empty view, which receives the search status.
    if (expandableListData.value.isNullOrEmpty()) {
        EmptyView(searchStatus = searchStatus)
    } else {
        CategoriesToBeExpanded(listManager = listManager, expandableListData = expandableListData)
        // Because `.value` is read here rather than passing the State, a change to the data or the
        // expanded groups recomposes this function before the list.
        ExpandableList(navController = navController, listManager = listManager, expandableListData = expandableListData.value, expandedGroupList = expandedGroupList.value)
    }
}
