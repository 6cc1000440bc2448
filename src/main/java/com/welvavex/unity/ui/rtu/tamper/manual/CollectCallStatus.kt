package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog

private suspend fun ProduceStateScope<ManualTamperViewModel.ResponseState>.collectCallStatus(activity: ManualTamperActivity) =
    viewModelOf(activity).callStatusStateFlow.collect {
        // Each status is logged before it is published, so the log order matches screen updates.
        AppLog.logInfo("CALL STATUS: ${it.name}")
        value = it
    }
