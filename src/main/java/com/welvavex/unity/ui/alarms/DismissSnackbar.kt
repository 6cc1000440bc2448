package com.welvavex.unity.ui.alarms

import androidx.compose.material.ScaffoldState

internal class DismissSnackbar(
    private val scaffoldState: ScaffoldState
) {
    suspend operator fun invoke() {
        // Does nothing when no snackbar is showing; dismisses only the current one.
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
    }
}
