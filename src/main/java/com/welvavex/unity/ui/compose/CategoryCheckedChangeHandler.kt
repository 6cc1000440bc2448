/*
 * Pushes a category checkbox change down to the category, each of its sub-categories and their
 * feature items, then hands the category to the list manager.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.runtime.MutableState
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Checked event Handler for Category List
 *
 */
internal class CategoryCheckedChangeHandler(private val categoryCheckedState: MutableState<Boolean>, private val listManager: ExpandableListManager, private val subCategoryCheckedState: MutableState<Boolean>) {
    fun onCategoryCheckedChange(checkedCategory: ExpandableListCategoryItem, changedCheckedState: Boolean) {
        categoryCheckedState.value = changedCheckedState
        checkedCategory.isChecked = categoryCheckedState.value
        checkedCategory.subCategory?.forEach {
            it.isChecked = changedCheckedState
            // After the loop the shared sub-category state holds the new value; a null or empty
            // sub-category list leaves it unchanged.
            subCategoryCheckedState.value = it.isChecked
            it.featureListItem?.isChecked = changedCheckedState
        }
        listManager.selectCategoryItems(checkedCategory)
    }
}
