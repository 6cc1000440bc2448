package com.welvavex.unity.ui.rtu.templates

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welvavex.unity.json.work.telog.TelogRecorder
import com.welvavex.unity.ui.rtu.templates.RtuTemplateViewModel.RtuTemplateScreen

@Composable
internal fun TopAppBarActions(
    currentScreen: RtuTemplateScreen,
    activity: RtuTemplateActivity,
    selectedTemplate: TelogRecorder?
) {
    // Branch order matters. The legacy check comes first, so the legacy API shows a disabled Apply
    // rather than no button when nothing is selected.
    when {
        currentScreen == RtuTemplateScreen.SELECT_TEMPLATE && RtuTemplateActivity.viewModelOf(activity).isLegacyTemplateApi -> {
            // The legacy 'Apply' button stays disabled until a template is selected
            val isApplyButtonEnabled = selectedTemplate != null
            Button(
                onClick = ApplyTemplateAction(activity, selectedTemplate),
                enabled = isApplyButtonEnabled,
                modifier = Modifier.fillMaxHeight(),
                content = ComposableSingletons.RtuTemplateActivityKt.legacyApplyButtonContent
            )
        }
        // The non-legacy flow shows Next only after a selection. With none, no action button
        // appears.
        currentScreen == RtuTemplateScreen.SELECT_TEMPLATE && selectedTemplate != null -> {
            Button(
                onClick = NextTemplateAction(activity),
                modifier = Modifier.fillMaxHeight(),
                content = ComposableSingletons.RtuTemplateActivityKt.nextButtonContent
            )
        }
        // The settings screen always offers Apply. Any other case shows no actions.
        currentScreen == RtuTemplateScreen.TEMPLATE_SETTINGS -> {
            Button(
                onClick = ApplyTemplateSettingsAction(activity),
                modifier = Modifier.fillMaxHeight(),
                content = ComposableSingletons.RtuTemplateActivityKt.applyButtonContent
            )
        }
        else -> {
        }
    }
}
