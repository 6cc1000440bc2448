package com.welvavex.unity.ui.compose

import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Click event handler for the Expand/Collapse the Category list.
 *
 */
internal class CategoryClickHandler(private val listManager: ExpandableListManager) {
    fun onCategoryClick(clickedCategory: ExpandableListCategoryItem) {
        // A null category name is passed on as an empty string, so the manager always receives a
        // non-null key.
        listManager.toggleExpandedGroup(clickedCategory.categoryName ?: "")
    }
}
