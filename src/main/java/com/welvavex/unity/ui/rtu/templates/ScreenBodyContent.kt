package com.welvavex.unity.ui.rtu.templates

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.ui.rtu.templates.RtuTemplateViewModel.RtuTemplateScreen

internal class ScreenBodyContent(
    private val currentScreen: RtuTemplateScreen,
    private val activity: RtuTemplateActivity,
    private val selectedTemplate: TelogRecorder?,
    private val isImpulseAvailable: Boolean
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        Box(
            modifier = Modifier.f()
        ) {
            // SELECT_TEMPLATE and TEMPLATE_SETTINGS have their own screens. Every other screen
            // value is shown as a template option page.
            when (currentScreen) {
                RtuTemplateScreen.SELECT_TEMPLATE -> {
                    RtuTemplateActivity.invokeSelectTemplateScreen(
                        activity,
                        RtuTemplateActivity.viewModelOf(activity).recorderTemplates,
                        selectedTemplate
                    )
                }
                RtuTemplateScreen.TEMPLATE_SETTINGS -> {
                    // selectedTemplate may be null here and is passed through unchanged.
                    RtuTemplateActivity.invokeTemplateSettingsScreen(
                        activity,
                        selectedTemplate,
                        isImpulseAvailable
                    )
                }
                else -> {
                    // Option pages get the current screen so one composable can show each option,
                    // along with the view model's templateSettings, which may be null.
                    RtuTemplateActivity.invokeTemplateOptionScreen(
                        activity,
                        currentScreen,
                        selectedTemplate,
                        RtuTemplateActivity.viewModelOf(activity).templateSettings
                    )
                }
            }
        }
    }
}
