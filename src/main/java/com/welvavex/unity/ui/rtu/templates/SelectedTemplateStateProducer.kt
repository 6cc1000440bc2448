package com.welvavex.unity.ui.rtu.templates

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.json.work.telog.TelogRecorder

/**
 * Suspends collecting the selected template until the producer is cancelled.
 */
internal suspend fun ProduceStateScope<TelogRecorder>.SelectedTemplateStateProducer(activity: RtuTemplateActivity) {
    activity.viewModel.selectedTemplateState.collect( SelectedTemplateCollector(this) )
}
