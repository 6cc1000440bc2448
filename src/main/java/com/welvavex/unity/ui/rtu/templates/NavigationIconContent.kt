package com.welvavex.unity.ui.rtu.templates

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import com.welvavex.unity.ui.rtu.templates.RtuTemplateViewModel.RtuTemplateScreen

internal class NavigationIconContent(
    private val currentScreen: RtuTemplateScreen,
    private val activity: RtuTemplateActivity
) {
    @Composable
    operator fun invoke() {
        // A fresh BackNavigationAction is built on each composition, so back always follows the
        // currentScreen passed in.
        IconButton(
            onClick = BackNavigationAction(currentScreen, activity),
            content = ComposableSingletons.RtuTemplateActivityKt.backIconContent
        )
    }
}
