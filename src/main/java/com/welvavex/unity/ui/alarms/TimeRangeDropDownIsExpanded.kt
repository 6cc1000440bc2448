package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda

/**
 * Each call makes a fresh state, so the menu starts collapsed.
 */
internal object TimeRangeDropDownIsExpanded : Lambda<MutableState<Boolean>>(0), () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
