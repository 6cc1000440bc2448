package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.ProduceStateScope

/**
 * Suspends while collecting, forwarding each loading flag into this state.
 */
private suspend fun ProduceStateScope<Boolean>.collectLoading(fragment: TelogAlarmsFragment) = fragment.viewModel.isLoadingStateFlow.collect(
    LoadingStateCollector(this)
)
