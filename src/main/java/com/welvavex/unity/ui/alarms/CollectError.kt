package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.ProduceStateScope

/**
 * Suspends while collecting, forwarding each error flag into this state.
 */
private suspend fun ProduceStateScope<Boolean>.collectError(fragment: TelogAlarmsFragment) = fragment.viewModel.isErrorStateFlow.collect(
    ErrorStateCollector(this)
)
