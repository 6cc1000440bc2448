package com.welvavex.unity.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.viewmodel.ExpandableListManager
import kotlin.jvm.internal.Ref

/**
 * Renders a subcategory row for the [LazyColumn]'s [items] API.
 */
class SubCategoryItemRenderer(private val items: List<ExpandableListSubCategoryItem>, private val subCategoryCheckedState: MutableState<Boolean>, private val category: ExpandableListCategoryItem, private val isGroupExpanded: Ref.BooleanRef, private val listManager: ExpandableListManager, private val categoryCheckedState: MutableState<Boolean>, private val navController: NavHostController) {
    @Composable
    fun LazyItemScope.renderSubCategory(index:
                                                Int) {
        // The index must be within items.
        val subCategory = items[index]
        // A row shows checked only when selection is allowed and its feature item is checked; a
        // null feature item shows unchecked. The shared state is only read (see CategoryItemRenderer).
        // Every action handler is created anew on each composition and captures this row's
        // sub-category.
        SubCategoryView(
            category = category,
            subCategory = subCategory,
            isGroupExpanded = isGroupExpanded.element,
            isSubCategoryChecked = subCategoryCheckedState.value.let { subCategory.allowSelect && subCategory.featureListItem?.isChecked == true },
            onCheckedChange = SubCategoryCheckedChangeHandler(subCategoryCheckedState, listManager, categoryCheckedState)::onSubCategoryCheckedChange,
            onSubCategoryItemClicked = LaunchFeatureDetailAction(listManager, subCategory)::invoke,
            onSubCategoryLocateClicked = LocateAction(listManager, subCategory)::invoke,
            onReplicaItemNavigateClicked = ReplicaDrillDownAction(listManager, subCategory, navController)::invoke,
            onRelatedItemNavigateClicked = RelatedItemSearchAction(listManager, subCategory, navController)::invoke
        )
    }
}
