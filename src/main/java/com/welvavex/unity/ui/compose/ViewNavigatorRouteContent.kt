package com.welvavex.unity.ui.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.welvavex.unity.viewmodel.ExpandableListManager

@Composable
private fun ViewNavigatorRouteContent(
    navController: NavController,
    listManager: ExpandableListManager,
) {
    // Forwards both dependencies unchanged; this route adds no arguments of its own.
    expandableListViewParent(navController = navController, listManager = listManager)
}
