package com.welvavex.unity.ui.rtu.templates

import com.welvavex.common.util.AppLog

internal class ApplyTemplateSettingsAction(
    private val activity: RtuTemplateActivity
) : Function0<Unit> {
    override fun invoke() {
        AppLog.logDebug("RtuTemplateActivity: 'Apply' Action Clicked")
        // Requires rtuDomainItemId and templateSettings to be set. If either is null, this throws
        // NullPointerException.
        RtuTemplateActivity.invokeApplyTemplate(
            activity,
            RtuTemplateActivity.viewModelOf(activity).rtuDomainItemId!!,
            RtuTemplateActivity.viewModelOf(activity).templateSettings!!
        )
    }
}
