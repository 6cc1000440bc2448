package com.welvavex.unity.ui.alarms

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Snackbar host slot of the alarms screen; it only reads the scaffold's snackbar host state.
 */
@Composable
internal fun ScreenSnackbarHost(
    scaffoldState: ScaffoldState,
    hostState: SnackbarHostState
) {
    // The state is read only; nothing here is drawn or passed on.
    scaffoldState.snackbarHostState
}
