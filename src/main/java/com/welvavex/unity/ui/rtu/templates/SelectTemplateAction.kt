package com.welvavex.unity.ui.rtu.templates

import com.welvavex.unity.json.work.telog.TelogRecorder

internal class SelectTemplateAction(
    private val activity: RtuTemplateActivity,
    private val template: TelogRecorder
) : Function0<Unit> {
    override fun invoke() {
        // Stores the chosen template in the view model. The template is fixed when this action is
        // built.
        RtuTemplateActivity.viewModelOf(activity).selectTemplate(template)
    }
}
