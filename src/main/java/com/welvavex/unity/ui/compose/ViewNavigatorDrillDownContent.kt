package com.welvavex.unity.ui.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.welvavex.unity.viewmodel.ExpandableListManager

@Composable
private fun ViewNavigatorDrillDownContent(
    listManager: ExpandableListManager,
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // Nothing renders when the "level" argument is missing or null; otherwise its string is passed
    // as element.
    if (backStackEntry.arguments?.getString("level") != null)
        DrillDownLevelView(
            listManager = listManager,
            navController = navController,
            element = backStackEntry.arguments?.getString(
                "level"
            )
        )
}
