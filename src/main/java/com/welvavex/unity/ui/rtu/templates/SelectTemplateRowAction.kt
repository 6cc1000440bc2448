package com.welvavex.unity.ui.rtu.templates

import com.welvavex.unity.json.work.telog.TelogRecorder

internal class SelectTemplateRowAction(
    private val activity: RtuTemplateActivity,
    private val template: TelogRecorder
) : Function0<Unit> {
    /**
     * Does the same as SelectTemplateAction: both call selectTemplate with the bound template.
     */
    override fun invoke() {
        RtuTemplateActivity.viewModelOf(activity).selectTemplate(template)
    }
}
