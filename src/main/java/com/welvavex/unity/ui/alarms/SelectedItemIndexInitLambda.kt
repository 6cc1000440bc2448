package com.welvavex.unity.ui.alarms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Lambda implementation to provide the initial value for the selected filter index.
 */
internal object SelectedItemIndexInitLambda : Function0<MutableState<Int?>> {
    override fun invoke(): MutableState<Int?> {
        // Starts as null until an index is stored through FilterSelectedIndexLambda.
        return mutableStateOf<Int?>(null)
    }
}
