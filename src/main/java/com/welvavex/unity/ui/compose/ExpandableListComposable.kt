/*
 * Shows a list of categories and their sub-category rows with Jetpack Compose, inside a small
 * navigation graph that also holds a drill-down route. ExpandableListViewComposable wraps
 * ViewNavigator, whose start route collects the manager's filtered data, expanded group names and
 * status text as state. ExpandableList then lays each category header and its sub-category rows
 * into one LazyColumn through the two renderer objects, and it writes back to the manager whether
 * the top of the list is showing. Both renderers receive the same two check states and the same
 * per-category expansion holder. Sub-category rows pick their text lines by the runtime type of
 * their feature list item, and may add a check box, drill-down and locate buttons, and a child
 * work order strip.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Checkbox
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.TextTruncator
import com.welvavex.unity.cityworks.common.CommonUtil
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems
import com.welvavex.unity.data.AssetListItem
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.ExpandableListCategoryItem
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.data.FeatureListItem
import com.welvavex.unity.data.FormListItem
import com.welvavex.unity.data.ReplicaListItem
import com.welvavex.unity.data.WorkOrderSummary
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.ProgressBarHelper
import com.welvavex.unity.ui.InspectionStatusAssetResolver
import com.welvavex.unity.ui.compose.composables.CategoryListItemText
import com.welvavex.unity.ui.compose.composables.ListItemText
import com.welvavex.unity.ui.compose.composables.largeTextStyle
import com.welvavex.unity.ui.compose.composables.LocateButton
import com.welvavex.unity.ui.compose.composables.ReplicaDrillDownButton
import com.welvavex.unity.ui.compose.composables.smallTextStyle
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.util.CollectionTextUtils
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Root of the expandable list screen: a themed surface hosting the list navigation.
 */
@Composable
fun ExpandableListViewComposable(listManager: ExpandableListManager) {
    // The remembered controller keeps its back stack across recompositions. It is passed down to
    // the list so rows can navigate to the drill-down route.
    val navController = rememberNavController()
    
    UnityAppTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ){
            ViewNavigator(navController = navController, listManager = listManager)
        }
    }
}

@Composable
fun ViewNavigator(navController: NavHostController, listManager: ExpandableListManager) {
    // The graph has two routes. "expandableView" is the start destination, and
    // "searchLevelsView/{level}" carries a string argument.
    NavHost(
        navController = navController,
        startDestination = "expandableView",
    ) {
        composable("expandableView") {
            ExpandableListViewParent(navController = navController, listManager = listManager)
        }
        // The level argument is read from the back stack entry and handed to DrillDownLevelView.
        // If the entry carries no arguments, null is passed.
        composable(
            "searchLevelsView/{level}",
            arguments =
                listOf(
                    navArgument("level") {
                        type = NavType.StringType
                    },
                ),
        ) { navBackStackEntry ->
            DrillDownLevelView(listManager, navController, navBackStackEntry.arguments?.getString("level"))
        }
    }
}

@Composable
fun ExpandableListViewParent(navController: NavHostController, listManager: ExpandableListManager) {
    // Each collectAsState subscribes to a manager flow, so any new emission of data, expanded
    // names or status text recomposes this parent.
    val expandableListData = listManager.filteredExpandableListData.collectAsState()
    val expandedGroupList = listManager.expandedGroupList.collectAsState()
    val searchStatus = listManager.expandableListDataStatus.collectAsState()
    
    UnityAppTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // This runs before the empty check on every composition. With empty data, it sets an
            // empty expanded list and clears the flag.
            CategoriesToBeExpanded(listManager, expandableListData)
            // When no category remains after filtering, the manager's status string is shown in
            // place of the list.
            if (expandableListData.value.isEmpty()) {
                EmptyView(searchStatus)
            } else {
                ExpandableList(navController, listManager, expandableListData.value, expandedGroupList.value)
            }
        }
    }
}

// Expands every category once when the manager asks for it.
@Composable
internal fun CategoriesToBeExpanded(
    listManager: ExpandableListManager,
    expandableListData: androidx.compose.runtime.State<List<ExpandableListCategoryItem>>
) {
    // This is a side effect during composition, and clearing the flag afterwards limits it to a
    // single run. Categories with a null name are dropped: for categories "A", null and "B", the
    // expanded list becomes ["A", "B"].
    if (listManager.expandGroupInitially) {
        listManager.setExpandedGroupList(
            expandableListData.value.mapNotNull { it.categoryName }.toMutableList()
        )
        listManager.expandGroupInitially = false
    }
}

@Composable
internal fun ExpandableList(
    navController: NavHostController,
    listManager: ExpandableListManager,
    expandableListData: List<ExpandableListCategoryItem>,
    expandedGroupList: List<String>
) {
    // One state for all rows, written by the check handlers: every write (even of the same value) makes the rows
    // that read it show their items' flags again
    val categoryCheckedState = remember { mutableStateOf(false, neverEqualPolicy()) }
    // This is kept apart from the category state, and both renderers receive both states.
    val subCategoryCheckedState = remember { mutableStateOf(false, neverEqualPolicy()) }
    
    // Remembering the list state keeps the scroll position across recompositions. It is also the
    // state read below to detect whether the top is visible.
    val listState = rememberLazyListState()
    // Determine if the first item of the list is currently visible; update the list manager object accordingly.
    listManager.isFirstListItemVisible.value =
        isFirstListItemVisible(listState)

    // Each category adds one header item, plus one item per sub-category when expanded. Every item
    // is separated by 4dp.
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 88.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The BooleanRef is a mutable holder created per category on each content build. The same
        // holder is handed to the header renderer and to every sub-category renderer of that
        // category.
        expandableListData.forEach { category ->
            val isGroupExpanded = Ref.BooleanRef()
            // Under an ADDRESS search every group counts as expanded, whatever the expanded list
            // holds. Otherwise a group is expanded only if its name is in expandedGroupList, and a
            // null name never matches.
            isGroupExpanded.element = if (State.session.searchType != State.SearchType.ADDRESS)
                expandedGroupList.contains(category.categoryName) else true
            // The header is emitted whether or not the group is expanded.
            item {
                with(CategoryItemRenderer(categoryCheckedState, category, isGroupExpanded, listManager, subCategoryCheckedState)) {
                    renderCategory()
                }
            }
            // The holder is read here while the list content is built. When it is false, no
            // sub-category items are emitted at all.
            if (isGroupExpanded.element) {
                // Each lazy item receives only an index. The renderer is given the whole
                // sub-category list and picks the row itself.
                items(category.subCategory.size) { index ->
                    with(SubCategoryItemRenderer(category.subCategory, subCategoryCheckedState, category, isGroupExpanded, listManager, categoryCheckedState, navController)) {
                        renderSubCategory(index)
                    }
                }
            }
        }
    }
}

/**
 * The whole row is clickable and reports the category. The check box reports its new value
 * together with the same category.
 */
@Composable
fun CategoryView(
    category: ExpandableListCategoryItem,
    isGroupExpanded: Boolean,
    isCategoryChecked: Boolean,
    onCategoryClick: (ExpandableListCategoryItem) -> Unit,
    onCheckedChange: (ExpandableListCategoryItem, Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCategoryClick(category) }
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CategoryCheckBox(
            category = category,
            isCategoryChecked = isCategoryChecked,
            onCheckedChange = { isChecked -> onCheckedChange(category, isChecked) }
        )

        // A null category name is shown as empty text.
        CategoryNameText(
            categoryName = category.categoryName ?: ""
        )

        CategoryDropDownArrow(isGroupExpanded = isGroupExpanded)
    }
}

@Composable
private fun CategoryCheckBox(
    category: ExpandableListCategoryItem,
    isCategoryChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // A selectable category shows its box fully. A non-selectable one is hidden with alpha 0 under
    // an ADDRESS search, yet still takes up its space, and otherwise is dimmed to 0.35. In both of
    // those cases the box is disabled.
    val enabled = category.allowSelect
    val alpha = when {
        enabled -> {
            1f
        }
        (State.session.searchType == State.SearchType.ADDRESS) -> {
            0.0f
        }
        else -> {
            0.35f
        }
    }

    Checkbox(
        checked = isCategoryChecked,
        onCheckedChange = onCheckedChange,
        modifier = Modifier
            .padding(5.dp)
            .alpha(alpha),
        enabled = enabled
    )
}

@Composable
private fun RowScope.CategoryNameText(
    categoryName: String
) {
    CategoryListItemText(
        categoryName,
        6f,
        largeTextStyle(fontWeight = FontWeight.Bold)
    )
}

@Composable
private fun CategoryDropDownArrow(isGroupExpanded: Boolean) {
    // The arrow animates between 0 and 180 degrees, so it turns upside down when the group is
    // expanded and back when collapsed.
    val rotation by animateFloatAsState(
        targetValue = if (isGroupExpanded) 180f else 0f
    )

    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_down),
        contentDescription = "Drop-Down Arrow",
        modifier = Modifier
            .alpha(ContentAlpha.medium)
            .rotate(rotation)
            .padding(12.dp)
    )
}

/**
 * Nothing is drawn, not even the divider, while the group is collapsed. Otherwise the row is
 * drawn, then an optional child work order strip for asset items, then a divider.
 */
@Composable
fun SubCategoryView (
    category: ExpandableListCategoryItem,
    subCategory: ExpandableListSubCategoryItem,
    isGroupExpanded: Boolean,
    isSubCategoryChecked: Boolean,
    onCheckedChange: (ExpandableListCategoryItem, ExpandableListSubCategoryItem, Boolean) -> Unit,
    onSubCategoryItemClicked: () -> Unit,
    onSubCategoryLocateClicked: () -> Unit,
    onReplicaItemNavigateClicked: () -> Unit,
    onRelatedItemNavigateClicked: () -> Unit
) {
    if (isGroupExpanded) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 25.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                SubCategoryCheckBox(
                    subCategory,
                    isSubCategoryChecked,
                    onCheckedChange = { isChecked -> onCheckedChange(category, subCategory, isChecked) },
                )

                SubCategoryDetailsColumn(
                    subCategory, onSubCategoryItemClicked
                )

                // Replica rows get a drill-down button only when the replica has children. That
                // check runs a findChildren query on every recomposition.
                if (subCategory.featureListItem is ReplicaListItem
                    && hasChildReplicaItems(
                        subCategory.featureListItem as ReplicaListItem
                    )
                ) {
                    ReplicaDrillDownButton(onReplicaItemNavigateClicked)
                }

                // The related-items button needs the flag set and a non-null, non-empty list.
                // Because it uses the same button composable as the replica check, a row can show
                // two identical drill-down buttons.
                if (subCategory.hasRelatedItems && subCategory.featureListItemList != null && subCategory.featureListItemList!!.isNotEmpty()) {
                    ReplicaDrillDownButton(onRelatedItemNavigateClicked)
                }

                // The locate button is shown only for rows flagged as viewable on the map.
                if ((subCategory.canViewOnMap)) {
                    LocateButton(onSubCategoryLocateClicked)
                }
            }
            // Only asset items get the indented work order strip below the main row.
            if (subCategory.featureListItem is AssetListItem) {
                ChildWorkOrderSummary(
                    subCategory,
                    onSubCategoryItemClicked
                )
            }
        }
        Divider()
    }
}

/**
 * The parameter is cast to ReplicaListItem, so it must already be one. Any other type throws
 * ClassCastException; the caller checks with "is" first.
 */
private fun hasChildReplicaItems(featureListItem: FeatureListItem): Boolean {
    val replicaListItem = featureListItem as ReplicaListItem
    val childFeatureItems = replicaListItem.replicaItem.findChildren()
    return childFeatureItems.isNotEmpty()
}

@Composable
private fun SubCategoryCheckBox(
    subCategory: ExpandableListSubCategoryItem,
    subCategoryCheckedState: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Selectable rows show the box fully. Non-selectable rows whose details can be viewed show it
    // dimmed to 0.36, and all other rows hide it with alpha 0, while it still takes its space.
    val enabled = subCategory.allowSelect
    val alpha = when {
        enabled -> {
            1f
        }
        (subCategory.canViewDetails) -> {
            0.36f
        }
        else -> {
            0.0f
        }
    }

    Checkbox(
        checked = subCategoryCheckedState,
        onCheckedChange = onCheckedChange,
        modifier = Modifier
            .padding(5.dp)
            .alpha(alpha),
        enabled = enabled
    )
}

@Composable
private fun RowScope.SubCategoryDetailsColumn(
    subCategoryItem: ExpandableListSubCategoryItem,
    onSubCategoryItemClicked: () -> Unit
) {
    // The column is always clickable, but the click is ignored when there is no feature item.
    // Those rows show only the sub-category name.
    val isFeatureListItem = subCategoryItem.featureListItem != null
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(start = 5.dp)
            .clickable {
                if (isFeatureListItem) {
                    onSubCategoryItemClicked()
                }
            }
    ) {
        SubCategoryDetailText(
            subCategoryItem = subCategoryItem
        )
    }
}

@Composable
private fun SubCategoryDetailText(
    subCategoryItem: ExpandableListSubCategoryItem
) {
    // The lines depend on the item type. A domain item gives up to five work order lines; a
    // replica gives its three display texts; a form gives its name and a description; a null item
    // gives nothing here; any other type gives its name and description. Lines that end up empty
    // are skipped by SubCategoryText.
    val feature = subCategoryItem.featureListItem
    when (feature) {
        is DomainItemListItem -> {
            // The summary is loaded again on every recomposition of this row.
            val workOrderSummary = WorkOrderSummary.load(feature)
            SubCategoryText(
                workOrderSummary.getDisplayText(),
                fontWeight = FontWeight.Bold,
            )

            // The type name is truncated with a limit of 20 and then joined to the status name
            // with a bullet. A null join result becomes an empty string, so the line is skipped.
            SubCategoryText(
                CollectionTextUtils().joinWithBullet(
                    TextTruncator.truncateText(
                        workOrderSummary.getWorkOrderTypeName(),
                        20
                    ),
                    workOrderSummary.getStatusName()
                ) ?: "",
            )

            // The plural form is chosen by the total quantity, and the same quantity is passed
            // again as the format argument.
            SubCategoryText(
                Platform.getInstance<Platform>().formatResource(
                    R.plurals.work_order_child_count,
                    workOrderSummary.getTotalQuantity(),
                    workOrderSummary.getTotalQuantity()
                ),
            )

            SubCategoryText(
                CollectionTextUtils().joinWithBullet(
                    workOrderSummary.getFormattedDate(),
                    workOrderSummary.getAssignedTo()
                ) ?: "",
            )

            SubCategoryText(
                workOrderSummary.getAddressText(),
            )
        }
        is ReplicaListItem -> {
            SubCategoryText(
                feature.replicaItem.displayText1,
                fontWeight = FontWeight.Bold,
            )
            SubCategoryText(
                feature.replicaItem.displayText2,
            )
            SubCategoryText(
                feature.replicaItem.displayText3,
            )
        }
        is FormListItem -> {
            SubCategoryText(
                feature.displayName,
                fontWeight = FontWeight.Bold,
            )
            // The form's description is used when its feature info has one. Otherwise the form
            // definition's display name is shown.
            SubCategoryText(
                feature.featureInfo?.description ?: feature.formDefinition.displayName,
            )
        }
        // Null is handled after the when, where the sub-category name is shown.
        null -> {
        }
        else -> {
            SubCategoryText(
                feature.displayName,
                fontWeight = FontWeight.Bold,
            )
            SubCategoryText(
                feature.featureInfo?.description ?: "",
            )
        }
    }

    // A row without a feature item shows only its sub-category name, in bold.
    if (feature == null) {
        SubCategoryText(
            subCategoryItem.subCategoryName,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun SubCategoryText(
    text: String?,
    fontWeight: FontWeight = FontWeight.Normal
) {
    // Null or empty text renders nothing, so missing fields leave no blank line.
    if (!text.isNullOrEmpty()) {
        ListItemText(
            text = text,
            textStyle = smallTextStyle(fontWeight)
        )
    }
}

@Composable
private fun ChildWorkOrderSummary(
    subCategoryItem: ExpandableListSubCategoryItem,
    onSubCategoryItemClicked: () -> Unit
) {
    // The cast relies on SubCategoryView calling this only after its AssetListItem check.
    val asset = subCategoryItem.featureListItem as AssetListItem

    // For inspection children, the icon comes from the inspection status resolved from the domain
    // item. Other assets take the icon from their asset status category.
    val assetStatusIcon =
        if (CommonUtil.isInspectionChild(asset.domainItem)) {
            val initialStatusId = InspectionDomainItems.resolveInitialStatus(asset.domainItem)
            InspectionStatusAssetResolver.resolveAssets(initialStatusId).icon
        } else {
            ProgressBarHelper.getAssetStateIcon(asset.assetStatusCategory)
        }

    // The strip is indented 60dp on a light grey background. Clicking it fires the same callback
    // as the row's detail column.
    Row(
        modifier = Modifier
            .padding(start = 60.dp, top = 8.dp, end = 15.dp, bottom = 8.dp)
            .background(Color(0xFFEEEEEE))
            .clickable { onSubCategoryItemClicked() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = assetStatusIcon),
            modifier = Modifier
                .padding(8.dp)
                .size(18.dp),
            contentDescription = "Asset Status",
        )

        ListItemText(
            text = workOrderStatusText(asset) ?: "",
            textStyle = smallTextStyle(fontWeight = FontWeight.Bold, color = Color.Gray)
        )
        ListItemText(
            text = "•",
            textStyle = smallTextStyle(fontWeight = FontWeight.Bold, color = Color.Gray)
        )

        ListItemText(
            text = parentWorkOrderName(asset) ?: "",
            textStyle = smallTextStyle(fontWeight = FontWeight.Bold, color = Color.Gray)
        )
    }
}

// Status label of a child work order; inspection children use the inspection status domain.
private fun workOrderStatusText(asset: AssetListItem): String? {
    // The status is looked up by id up front, though the inspection branch below does not use it.
    val workOrderStatus = FormDefinitionStore.workOrderStatusesById[asset.workOrderStatusId]
    return if (CommonUtil.isInspectionChild(asset.domainItem)) {
        val initialStatusId = InspectionDomainItems.resolveInitialStatus(asset.domainItem)
        // For inspection children, the label comes from the "city_works_inspection_status" domain,
        // keyed by the resolved initial status. If that value is missing, the invalid_status
        // string is used.
        val inspectionStatus = FormDefinitionStore.domainValuesByName["city_works_inspection_status"][initialStatusId]
        if (inspectionStatus != null) {
            inspectionStatus.description
        } else {
            getStringFormatted(R.string.invalid_status, asset.workOrderStatusId)
        }
    } else if (workOrderStatus == null) {
        // For other assets with an unknown status id, the failure is logged. The label then falls
        // back to the asset status category text, or to invalid_status if that category is null.
        AppLog.logFatal("Can't find work order status ${asset.workOrderStatusId}")
        asset.assetStatusCategory?.toString()
            ?: getStringFormatted(R.string.invalid_status, asset.workOrderStatusId)
    } else {
        workOrderStatus.description
    }
}

private fun parentWorkOrderName(childAssetListItem: AssetListItem): String? {
    // When several parents are found, only the first one's name is shown.
    val parents = DomainItem.findParents(childAssetListItem.id)
    // If there are multiple parents just grab the first one.
    if (parents.isNotEmpty()) {
        return parents[0].displayName
    }

    // With no parent, the failure is logged and an empty name is returned, which shows as blank
    // text after the bullet.
    AppLog.logFatal("Unable to find parent for child work order. Possibly removed by a sync or something, though we " +
            "would expect 'refresh()' method to be called in that case preventing this from occurring...")
    return ""
}

@Composable
private fun isFirstListItemVisible(listState: LazyListState): Boolean {
    // This is true only when item 0 is the first visible item and the list is not scrolled at all.
    // For example, item 0 shown with a 12px offset gives false. An empty list gives null, which
    // also gives false.
    return listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index == 0 &&
            listState.firstVisibleItemScrollOffset == 0
}

@Composable
internal fun EmptyView(searchStatus: androidx.compose.runtime.State<String>) {
    // The status message is centred on a surface-coloured box that fills the screen.
    Box(
        modifier = Modifier
            .background(color = MaterialTheme.colors.surface)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    )
    {
        ListItemText(
            text = searchStatus.value,
            textStyle = largeTextStyle()
        )
    }
}
