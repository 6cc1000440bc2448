package com.welvavex.unity.ui.rtu.templates

import com.welvavex.common.util.AppLog
import com.welvavex.unity.json.work.telog.TelogRecorder

internal class ApplyTemplateAction(
    private val activity: RtuTemplateActivity,
    private val selectedTemplate: TelogRecorder?
) : Function0<Unit> {
    override fun invoke() {
        AppLog.logDebug("RtuTemplateActivity: 'Apply' Action Clicked")
        // Requires a domain item id and a selected template. If either is null, this throws
        // NullPointerException.
        RtuTemplateActivity.invokeApplyLegacyTemplate(
            activity,
            RtuTemplateActivity.viewModelOf(activity).rtuDomainItemId!!,
            selectedTemplate!!
        )
    }
}
