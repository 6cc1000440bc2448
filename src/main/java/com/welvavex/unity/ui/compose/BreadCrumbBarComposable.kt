/*
 * Draws a horizontally scrolling breadcrumb trail and unwinds navigation when an earlier crumb is
 * tapped. BreadCrumbBar renders each label, styles the last one as current, and sends clicks to
 * navigateToBreadCrumb, which hands off to popBreadCrumbs. That function pops one back-stack entry
 * for each crumb after the tapped one, then trims the manager's breadcrumb data with
 * popBreadCrumbsTo. Positions are looked up in listManager.breadCrumbListData rather than
 * breadCrumbList, so the two lists are expected to hold the same labels.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.welvavex.common.util.AppLog
import com.welvavex.unity.ui.compose.composables.BreadCrumbText
import com.welvavex.unity.viewmodel.ExpandableListManager

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight

import kotlinx.coroutines.launch

@Composable
fun BreadCrumbBar(
    navController: NavController,
    breadCrumbList: List<String>,
    listManager: ExpandableListManager,
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(5.dp)
    ) {
        itemsIndexed(breadCrumbList) { index, item ->
            val isLastItemSelected = index == breadCrumbList.lastIndex
            //BreadCrumb Item
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The last crumb is drawn in the primary color and bold, and every earlier crumb
                // in onSurface with normal weight.
                BreadCrumbText(
                    item,
                    if (isLastItemSelected) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
                    if (isLastItemSelected) FontWeight.Bold else FontWeight.Normal,
                    onClick = {
                        navigateToBreadCrumb(listManager, item, navController)
                    },
                )
                // A separator arrow follows each crumb except the last, so it only appears between
                // crumbs.
                if (!isLastItemSelected) {
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = "Bread Crumb Right Arrow"
                    )
                }
            }
            // Keep the last crumb in view
            scope.launch {
                // This launches from each composed item, so it can run several times in one
                // composition. An empty list composes no items, so an index of -1 is never
                // requested.
                listState.animateScrollToItem(breadCrumbList.size - 1)
            }
        }
    }
}

//Pop off Screens from NavController State
//Then pop Data from Expandable list & update the data

fun navigateToBreadCrumb(
    listManager: ExpandableListManager,
    item: String,
    navController: NavController
) {
    popBreadCrumbs(listManager, item, navController)
}


//Pop off Screens from NavController State
private fun popBreadCrumbs(
    listManager: ExpandableListManager,
    item: String,
    navController: NavController
) {
    // indexOf returns the first match, so a label that appears twice resolves to its earliest
    // position.
    var index = listManager.breadCrumbListData.value.indexOf(item)
    //if list is selected item is not last then
    if (index != listManager.breadCrumbListData.value.size - 1) {
        AppLog.logDebug(
            "Nav Controller Queue size Before pop: " + navController.currentBackStack.value.size
        )

        //Start Popping from one next to selected index
        index++

        //Clear the last screens
        var tempIndex = index
        val size = listManager.breadCrumbListData.value.size
        // For crumbs [A, B, C, D] with B tapped, index goes from 1 to 2 and size is 4, so the loop
        // pops twice (C and D) and then calls popBreadCrumbsTo(2).
        while (tempIndex < size) {
            navController.popBackStack()
            tempIndex++
        }
        AppLog.logDebug(
            "Nav Controller Queue size After pop: " + navController.currentBackStack.value.size
        )
        //Pop data From Expandable list
        listManager.popBreadCrumbsTo(index)
    }
}
