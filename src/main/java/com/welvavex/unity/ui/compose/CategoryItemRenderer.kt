package com.welvavex.unity.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager
import kotlin.jvm.internal.Ref

/**
 * Integrates [categoryView] to the [LazyColumn]'s [item] API.
 *
 */
internal class CategoryItemRenderer(private val categoryCheckedState: MutableState<Boolean>, private val category: ExpandableListCategoryItem, private val isGroupExpanded: Ref.BooleanRef, private val listManager: ExpandableListManager, private val subCategoryCheckedState: MutableState<Boolean>) {
    @Composable
    fun LazyItemScope.renderCategory() {
        // Resets the state from the model on each composition, so the item's isChecked flag
        // decides what the checkbox shows.
        categoryCheckedState.value = category.isChecked
        // New click and check handlers are built on every composition, each bound to this
        // category.
        categoryView(
            categoryItem = category,
            isParentGroupExpanded = isGroupExpanded.element,
            isChecked = categoryCheckedState.value,
            onCategoryClickedUi = CategoryClickHandler(listManager)::onCategoryClick,
            onCheckedChangeUi = CategoryCheckedChangeHandler(categoryCheckedState, listManager, subCategoryCheckedState)::onCategoryCheckedChange
        )
        // Each category row is followed by a divider.
        Divider()
    }
}
