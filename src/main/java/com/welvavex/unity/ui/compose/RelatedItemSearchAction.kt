/*
 * Starts a related-items drill-down for one sub-category. It cancels any running related-features
 * query, hides the search mask, and resets the manager's related-item query fields. Only when no
 * drill-down is in progress does it seed the drill-down map and bread crumb and navigate to the
 * root search levels view. A null feature item ends the action after the cancel and mask steps.
 */
package com.welvavex.unity.ui.compose

import androidx.navigation.NavHostController
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.util.AndroidRelatedFeaturesSearchManager
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Action handler to fetch relations of the selected related item
 *
 */
internal class RelatedItemSearchAction(private val listManager: ExpandableListManager, private val subCategory: ExpandableListSubCategoryItem, private val navController: NavHostController) {
    fun invoke() {
        AndroidRelatedFeaturesSearchManager.cancelQuery()
        listManager.searchViewSpaceMaskVisibility(false)
        subCategory.featureListItem?.let { relatedItem ->
            listManager.initialRelatedListItem = relatedItem
            listManager.lastUpdatedIndexForRelatedItems = 0
            listManager.lastQueriedParentForRelatedItems = null
            listManager.initialRelatedListItem?.let { relatedListItem ->
                if (listManager.drillDownMapData.value.isEmpty()) {
                    listManager.currentParentFeatureListItem = relatedItem
                    listManager.addRelatedItemToDrillDownMap(relatedItem, subCategory.featureListItemList)
                    // The first crumb is added only while none exist.
                    if (listManager.breadCrumbListData.value.isEmpty()) {
                        listManager.addBreadCrumb(relatedListItem.description)
                    }
                    listManager.isReplicaScreenVisible.value = true
                    listManager.expandRelatedItemGroupInitially = true
                    navController.navigate("searchLevelsView/root")
                }
            }
        }
    }
}
