/*
 * Opens the replica screen for one sub-category. It hides the search mask and stores the feature
 * item as the initial replica item. It adds a first drill-down level and a bread crumb, each only
 * while its list is empty, then shows the replica screen and navigates to the root search levels
 * view.
 */
package com.welvavex.unity.ui.compose

import androidx.navigation.NavHostController
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Action handler to drilldown to Replica Screen for selected subcategory item
 *
 */
internal class ReplicaDrillDownAction(private val listManager: ExpandableListManager, private val subCategory: ExpandableListSubCategoryItem, private val navController: NavHostController) {
    fun invoke() {
        listManager.searchViewSpaceMaskVisibility(false)
        // The cast throws when the feature item is null or another type, so the let below always
        // runs.
        listManager.initialReplicaListItem = subCategory.featureListItem as ReplicaListItem
        listManager.initialReplicaListItem?.let { initialReplicaListItem ->
            if (listManager.drillDownMapData.value.isEmpty()) {
                listManager.addReplicaDrillDownLevel(initialReplicaListItem.replicaItem)
            }
            if (listManager.breadCrumbListData.value.isEmpty()) {
                listManager.addBreadCrumb(initialReplicaListItem.replicaItem.displayText2)
            }
            listManager.isReplicaScreenVisible.value = true
            navController.navigate("searchLevelsView/root")
        }
    }
}
