/*
 * Renders one level of a drill-down list screen inside the app theme. It stacks an optional top
 * bar, a breadcrumb bar, a divider and a list. The list's key is the given element, or the initial
 * item's display text when the element is missing or starts with "root". The manager's state
 * decides whether the top bar appears and which list is shown.
 */
package com.welvavex.unity.ui.compose

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.welvavex.unity.R
import com.welvavex.unity.ui.compose.composables.ImageButton
import com.welvavex.unity.ui.compose.theme.UnityAppTheme
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * Runs on each recomposition. When the context is an Activity, it sets the status bar to the
 * theme's primary colour and wires the back arrow to onBackPressed. If the context is not an
 * Activity, the safe calls make both steps do nothing.
 */
@Composable
private fun AppTopBar(topBarTitle: String) {
    val localContext = LocalContext.current
    val view = localContext as? Activity
    view?.window?.statusBarColor = MaterialTheme.colors.primary.toArgb()
     TopAppBar(
         title = { Text(text = topBarTitle) },
         navigationIcon = {
             ImageButton(
                 buttonImage = painterResource(id = R.drawable.ic_arrow_back),
                 onClick = { view?.onBackPressed() })
         },
         elevation = 5.dp
     )
}

@Composable
fun DrillDownLevelView(
    listManager: ExpandableListManager,
    navController: NavController,
    element: String?
) {
    val breadCrumbListState = listManager.breadCrumbListData

    // Without a specific level, the header shows the name of the initial item
    val titleForHeader = if (element?.startsWith("root") == true || element.isNullOrEmpty()) {
        // The replica item wins over the related item. If the chosen item or its text is null, the
        // literal string "null" becomes the key. For example, element "rootA" with no initial
        // items gives "null".
        if (listManager.initialReplicaListItem != null) {
            listManager.initialReplicaListItem?.replicaItem?.displayText2
                ?: "null"
        } else {
            listManager.initialRelatedListItem?.displayName
                ?: "null"
        }
    } else {
        element
    }

    UnityAppTheme {
        val modifier = Modifier
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading currentScreen.value subscribes this composable, so the bar appears or
            // disappears when the screen state changes.
            if (listManager.currentScreen.value == ExpandableListManager.CurrentScreen.DOMAIN_ITEM_LIST_SCREEN) {
                AppTopBar(getStringFormatted(R.string.results_count, listManager.replicaChildrenResultCount.value))
            }
            BreadCrumbBar(navController, breadCrumbListState.value, listManager)
            Divider()
            BoxWithConstraints {
                // This uses the same test as the title choice, so the key always comes from the
                // same kind of item that the list shows.
                if (listManager.initialReplicaListItem != null) {
                    ReplicaItemsDrillDownListView(listManager, navController, replicaItemKey = titleForHeader)
                } else {
                    RelatedItemsDrillDownExpandableListView(listManager, navController, replicaItemKey = titleForHeader)
                }
            }
        }
    }
}
