package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.runtime.ProduceStateScope

/**
 * Suspends until the flow completes or the producing coroutine is cancelled. Each emission
 * replaces the shown message.
 */
private suspend fun ProduceStateScope<String>.collectCallStatusMessage(activity: ManualTamperActivity) =
    viewModelOf(activity).outputMessageStateFlow.collect {
        value = it
    }
