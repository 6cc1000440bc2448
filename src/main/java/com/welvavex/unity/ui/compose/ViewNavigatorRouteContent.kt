/*
 * Renders a route's screen by passing the navigation controller and list manager to the expandable
 * list parent view.
 */
package com.welvavex.unity.ui.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.welvavex.unity.viewmodel.ExpandableListManager

@Composable
private fun ViewNavigatorRouteContent(
    navController: NavHostController,
    listManager: ExpandableListManager,
) {
    ExpandableListViewParent(navController = navController, listManager = listManager)
}
