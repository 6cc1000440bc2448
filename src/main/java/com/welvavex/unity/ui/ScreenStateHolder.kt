/*
 * Holds one process-wide progress dialog value in a StateFlow that starts as null. publishState
 * replaces it, and collectors of state see only the latest value.
 */
package com.welvavex.unity.ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ScreenStateHolder {
    companion object {
        private val mutableState = MutableStateFlow<ProgressDialogData?>(null)
        val state: StateFlow<ProgressDialogData?> = mutableState.asStateFlow()

        @JvmStatic
        fun publishState(data: ProgressDialogData?) {
            mutableState.value = data
        }
    }
}
