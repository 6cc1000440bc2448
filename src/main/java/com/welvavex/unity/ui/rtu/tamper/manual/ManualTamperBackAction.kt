package com.welvavex.unity.ui.rtu.tamper.manual

import com.welvavex.common.util.AppLog
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ResponseState

internal class ManualTamperBackAction(
    private val activity: ManualTamperActivity,
) : () -> Unit {
    override fun invoke() {
        AppLog.logDebug("ManualTamperActivity: onBackPressed()")
        // Back leaves the screen only after a dormant-mode failure, or while the call status is
        // WAITING or FAILURE. In any other state it restarts through dispatchInitiate.
        if (ManualTamperActivity.viewModelOf(activity).enableDormantModeStateFlow.value == ResponseState.FAILURE
            || ManualTamperActivity.viewModelOf(activity).callStatusStateFlow.value == ResponseState.WAITING
            || ManualTamperActivity.viewModelOf(activity).callStatusStateFlow.value == ResponseState.FAILURE
        ) activity.onBackPressed()
        else ManualTamperActivity.dispatchInitiate(activity)
    }
}
