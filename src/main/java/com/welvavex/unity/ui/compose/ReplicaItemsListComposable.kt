/*
 * Renders one level of a drill-down list of replica items taken from the list manager's drill-down
 * map, and writes back to the manager whether the list is scrolled to its top. Each row shows a
 * checkbox, up to three text lines, a drill-down button when the item has children, and a locate
 * button. Ticking a checkbox copies the new value onto the row's data and its feature item, then
 * notifies the manager. Drilling down records a new level and a breadcrumb in the manager before
 * navigating to a route built from the item's second display text.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.welvavex.unity.data.ExpandableListSubCategoryItem
import com.welvavex.unity.ui.compose.composables.ListItemText
import com.welvavex.unity.ui.compose.composables.ReplicaDrillDownButton
import com.welvavex.unity.ui.compose.composables.LocateButton
import com.welvavex.unity.ui.compose.composables.mediumTextStyle
import com.welvavex.unity.util.ReplicaItem
import com.welvavex.unity.viewmodel.ExpandableListManager

@Composable
fun ReplicaItemsDrillDownListView(
    listManager: ExpandableListManager,
    navController: NavController,
    replicaItemKey: String = ""
) {
    // A key missing from the map gives null, and the `let` below then draws nothing at all.
    val replicaItemsData =
        (listManager.drillDownMapData.value)[replicaItemKey]
    val listState = rememberLazyListState()
    // This runs during composition, so the manager's flag is recomputed on every recomposition of
    // this view.
    listManager.isFirstListItemVisible.value = isFirstListItemVisible(listState)

    replicaItemsData?.let {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
        ) {
            items(
                items = it
            ) { grandChildItemListData ->
                DrillDownListItem(
                    listManager = listManager,
                    replicaItemListData = grandChildItemListData,
                    drillDownButtonClick = {
                        listManager.addReplicaDrillDownLevel(it)
                        listManager.addBreadCrumb(it.displayText2)
                        navController.navigate(
                            "searchLevelsView/${it.displayText2}",
                        )
                    }
                )
                Divider(thickness = 1.dp)
            }
        }
    }
}

@Composable
private fun isFirstListItemVisible(listState: LazyListState): Boolean {
    // This is true only when item 0 is the first laid-out item and it is not scrolled at all. An
    // empty list gives null, which is not 0, so the result is false.
    return listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index == 0 && listState.firstVisibleItemScrollOffset == 0
}

@Composable
fun DrillDownListItem(
    listManager: ExpandableListManager,
    replicaItemListData: ExpandableListSubCategoryItem,
    drillDownButtonClick: ((ReplicaItem) -> Unit)
) {
    // The saved value starts as false but is overwritten below on every recomposition. This makes
    // the data objects the real source of the checkbox state.
    val checkedState = rememberSaveable { mutableStateOf(false) }
    // The feature item's flag wins when a feature item exists. Otherwise the row's own flag is
    // used.
    replicaItemListData.featureListItem?.let { checkedState.value = it.isChecked }
        ?: run {
            checkedState.value = replicaItemListData.isChecked
        }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 25.dp,
                top = 5.dp,
                end = 10.dp,
                bottom = 5.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            modifier = Modifier.padding(5.dp),
            checked = checkedState.value,
            onCheckedChange = {
                checkedState.value = it
                replicaItemListData.isChecked = checkedState.value
                replicaItemListData.featureListItem?.let { featureListItem ->
                    featureListItem.isChecked = checkedState.value
                }
                listManager.toggleSubCategorySelection(replicaItemListData)
                listManager.updateActionModeTitle(true)
            }
        )
        // The text column appears only when there is a replica item. Clicking it passes
        // `featureListItem` to the manager, and that value may be null.
        replicaItemListData.replicaItem?.let {
            ReplicaTextColumn(
                replicaItem = it,
                onSubCategoryItemClicked = {
                    listManager.onLaunchFeatureDetailClicked(replicaItemListData.featureListItem)
                }
            )
        }
        val childItems = replicaItemListData.replicaItem?.findChildren()
        childItems?.let {
            if (it.size > 0) {
                ReplicaDrillDownButton(onClick = { drillDownButtonClick(replicaItemListData.replicaItem!!) })
            }
        }

        LocateButton(
            onLocateClick = { listManager.onLocateClick(replicaItemListData) }
        )
    }
    Divider()
}

@Composable
private fun RowScope.ReplicaTextColumn(
    replicaItem: ReplicaItem,
    onSubCategoryItemClicked: (() -> Unit)
) {
    // `weight(1f)` gives the text all the row width left after the checkbox and the buttons.
    return Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .weight(1f)
            .padding(
                start = 5.dp
            )
            .clickable { onSubCategoryItemClicked() },
    ) {
        SubCategoryText(replicaItem.displayText1, FontWeight.Bold)
        SubCategoryText(replicaItem.displayText2)
        SubCategoryText(replicaItem.displayText3)
    }
}

@Composable
private fun SubCategoryText(text: String?, fontWeight: FontWeight = FontWeight.Normal) {
    // Null or empty lines are dropped rather than shown blank, so a row can show anywhere from
    // zero to three lines.
    if (!text.isNullOrEmpty()) {
        ListItemText(
            text = text,
            textStyle = mediumTextStyle(fontWeight = fontWeight)
        )
    }
}
