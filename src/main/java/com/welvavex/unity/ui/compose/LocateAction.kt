/*
 * Holds one sub-category and, when invoked, passes the whole sub-category item to the list
 * manager's locate handler.
 */
package com.welvavex.unity.ui.compose

import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Action handler to locate the subcategory item
 *
 */
internal class LocateAction(private val listManager: ExpandableListManager, private val subCategory: ExpandableListSubCategoryItem) {
    fun invoke() {
        listManager.onLocateClick(subCategory)
    }
}
