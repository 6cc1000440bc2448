package com.welvavex.unity.ui.rtu.templates

import androidx.compose.runtime.ProduceStateScope

/**
 * Suspends while collecting, so state tracks the view model until cancelled.
 */
internal suspend fun ProduceStateScope<RtuTemplateViewModel.RtuTemplateScreen>.CurrentScreenStateProducer(activity: RtuTemplateActivity) {
    activity.viewModel.currentScreenState.collect( CurrentScreenCollector(this) )
}
