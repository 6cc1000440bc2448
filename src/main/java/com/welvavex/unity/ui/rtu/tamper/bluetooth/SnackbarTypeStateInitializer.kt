package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.welvavex.unity.ui.compose.composables.SnackbarType

/**
 * Starts as SUCCESS. Both show methods overwrite it before their snackbar appears.
 */
internal object SnackbarTypeStateInitializer : () -> MutableState<SnackbarType> {
    override fun invoke() = mutableStateOf(SnackbarType.SUCCESS)
}
