package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog

private suspend fun ProduceStateScope<ManualTamperViewModel.ProcessState>.collectProcessState(activity: ManualTamperActivity) =
    viewModelOf(activity).processStateFlow.collect {
        // Each process state is logged before it is published, so the log order matches screen
        // updates.
        AppLog.logInfo("ProcessState: ${it.name}")
        value = it
    }
