package com.welvavex.unity.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

@Composable
internal fun ExpandableListViewParent(
    expandableListData: State<List<ExpandableListCategoryItem?>?>,
    searchStatus: State<String>,
    listManager: ExpandableListManager,
    navController: NavController,
    expandedGroupList: State<List<String>>,
) {
    // A null list and an empty list both show the empty view, which receives the search status.
    if (expandableListData.value.isNullOrEmpty()) {
        emptyView(searchStatus = searchStatus)
    } else {
        // Runs on every recomposition, always before the list below is drawn.
        categoriesToBeExpanded(listManager = listManager, expandableListData = expandableListData)
        expandableList(navController = navController, listManager = listManager, data = expandableListData.value, expandedGroupList = expandedGroupList.value)
    }
}
