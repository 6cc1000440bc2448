package com.welvavex.unity.ui.compose

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.welvavex.unity.viewmodel.ExpandableListManager

/**
 * This class will hold the compose reference to host navigator view within [BoxWithConstraints].
 *
 */
internal class BoxWithConstraintsContent(private val navController: NavHostController, private val listManager: ExpandableListManager) {
    @Composable
    fun invoke() {
        BoxWithConstraints {
            // with brings the renderBoxContent extension into scope so it runs with the box's
            // scope as receiver; a new instance is made on each composition.
            with(ViewNavigatorContent(navController, listManager)) { renderBoxContent() }
        }
    }
}
