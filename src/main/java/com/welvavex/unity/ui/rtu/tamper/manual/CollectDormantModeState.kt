package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.common.util.AppLog

private suspend fun ProduceStateScope<ManualTamperViewModel.ResponseState>.collectDormantModeState(activity: ManualTamperActivity) =
    viewModelOf(activity).enableDormantModeStateFlow.collect {
        // Each request state is logged before it is published, so the log order matches screen
        // updates.
        AppLog.logInfo("DORMANT_MODE_REQUEST: ${it.name}")
        value = it
    }
