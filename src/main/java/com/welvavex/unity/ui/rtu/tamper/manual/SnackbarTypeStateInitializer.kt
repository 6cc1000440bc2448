package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.welvavex.unity.ui.compose.composables.SnackbarType

/**
 * Each call returns a new state, starting at SUCCESS, so callers never share one.
 */
object SnackbarTypeStateInitializer : () -> MutableState<SnackbarType> {
    override fun invoke(): MutableState<SnackbarType> = mutableStateOf(SnackbarType.SUCCESS)
}
