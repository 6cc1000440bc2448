/*
 * Applies a sub-category checkbox change to the sub-category and its feature item. It then
 * recomputes the parent category's checkbox from the manager's full-selection check and has the
 * manager toggle that sub-category's selection.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.runtime.MutableState
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Checked event Handler for SubCategory List
 *
 */
internal class SubCategoryCheckedChangeHandler(private val subCategoryCheckedState: MutableState<Boolean>, private val listManager: ExpandableListManager, private val categoryCheckedState: MutableState<Boolean>) {
    fun onSubCategoryCheckedChange(categoryItem: ExpandableListCategoryItem, checkedSubCategoryItem: ExpandableListSubCategoryItem, changedCheckedState: Boolean) {
        subCategoryCheckedState.value = changedCheckedState
        checkedSubCategoryItem.isChecked = subCategoryCheckedState.value
        checkedSubCategoryItem.featureListItem?.isChecked = subCategoryCheckedState.value
        //Change Category Level Checkbox as per SubCategory Check change event
        val isFullySelected = listManager.isCategoryFullySelected(categoryItem)
        // The category item and the shared category state both take the computed value, so a
        // category checked earlier can be cleared here.
        categoryItem.isChecked = isFullySelected
        categoryCheckedState.value = isFullySelected
        listManager.toggleSubCategorySelection(checkedSubCategoryItem)
    }
}
