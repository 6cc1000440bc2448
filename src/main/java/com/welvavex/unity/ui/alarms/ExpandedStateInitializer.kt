package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Factory for creating the initial expanded state of the top bar.
 */
class ExpandedStateInitializer : Function0<MutableState<Boolean>> {
    /**
     * The top bar starts expanded. Each call returns a new, independent state.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
