package com.welvavex.unity.ui.compose

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * This class will hold the compose reference to host navigator view within [BoxWithConstraintsScope].
 *
 */
internal class ViewNavigatorContent(private val navController: NavHostController, private val listManager: ExpandableListManager) {
    /**
     * Must be called with a BoxWithConstraintsScope receiver; BoxWithConstraintsContent supplies
     * one.
     */
    @Composable
    fun BoxWithConstraintsScope.renderBoxContent() {
        ViewNavigator(navController, listManager)
    }
}
