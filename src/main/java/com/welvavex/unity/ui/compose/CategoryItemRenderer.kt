package com.welvavex.unity.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager
import kotlin.jvm.internal.Ref

/**
 * Integrates [CategoryView] to the [LazyColumn]'s [item] API.
 *
 */
internal class CategoryItemRenderer(private val categoryCheckedState: MutableState<Boolean>, private val category: ExpandableListCategoryItem, private val isGroupExpanded: Ref.BooleanRef, private val listManager: ExpandableListManager, private val subCategoryCheckedState: MutableState<Boolean>) {
    @Composable
    fun LazyItemScope.renderCategory() {
        // The item's isChecked flag decides what the checkbox shows; the shared state is only read, so a
        // check handler's write shows it again (a write here, shared by rows of other values, recomposed without end)
        // New click and check handlers are built on every composition, each bound to this
        // category.
        CategoryView(
            category = category,
            isGroupExpanded = isGroupExpanded.element,
            isCategoryChecked = categoryCheckedState.value.let { category.isChecked },
            onCategoryClick = CategoryClickHandler(listManager)::onCategoryClick,
            onCheckedChange = CategoryCheckedChangeHandler(categoryCheckedState, listManager, subCategoryCheckedState)::onCategoryCheckedChange
        )
        // Each category row is followed by a divider.
        Divider()
    }
}
