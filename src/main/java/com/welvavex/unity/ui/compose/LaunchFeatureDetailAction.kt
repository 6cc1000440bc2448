/*
 * Holds one sub-category and, when invoked, passes its feature item, which may be null, to the
 * list manager's feature-detail handler.
 */
package com.welvavex.unity.ui.compose

import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Action handler to open feature details
 *
 */
internal class LaunchFeatureDetailAction(private val listManager: ExpandableListManager, private val subCategory: ExpandableListSubCategoryItem) {
    fun invoke() {
        listManager.onLaunchFeatureDetailClicked(subCategory.featureListItem)
    }
}
