package com.welvavex.unity.ui.rtu.templates

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.ui.rtu.templates.RtuTemplateViewModel.RtuTemplateScreen

internal class AppBarContent(
    private val toolbarTitle: String,
    private val currentScreen: RtuTemplateScreen,
    private val activity: RtuTemplateActivity,
    private val selectedTemplate: TelogRecorder?
) {
    @Composable
    operator fun invoke() {
        // The title, back icon and actions all get the same currentScreen, so they stay
        // consistent. The actions also depend on the selected template.
        TopAppBar(
            title = { AppBarTitleContent(toolbarTitle)() },
            navigationIcon = { NavigationIconContent(currentScreen, activity)() },
            actions = { TopAppBarActions(currentScreen, activity, selectedTemplate) }
        )
    }
}
