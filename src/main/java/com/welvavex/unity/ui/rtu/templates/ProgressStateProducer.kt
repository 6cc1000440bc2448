package com.welvavex.unity.ui.rtu.templates

import androidx.compose.runtime.ProduceStateScope
import com.welvavex.unity.ui.ProgressDialogData
import com.welvavex.unity.ui.ScreenStateHolder

/**
 * Progress comes from the shared ScreenStateHolder, not this activity's view model.
 */
internal suspend fun ProduceStateScope<ProgressDialogData>.ProgressStateProducer() {
    ScreenStateHolder.mutableState.collect( ProgressCollector(this) )
}
