package com.welvavex.unity.ui.rtu.templates

import com.welvavex.common.util.AppLog

internal class NextTemplateAction(
    private val activity: RtuTemplateActivity
) : Function0<Unit> {
    override fun invoke() {
        AppLog.logInfo("RtuTemplateActivity: 'Next' Action Clicked")
        // Moves on to template settings. It is offered only after a template is selected.
        RtuTemplateActivity.viewModelOf(activity).openTemplateSettings()
    }
}
