package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.MutableState
import com.welvavex.unity.R
import com.welvavex.unity.ui.compose.composables.SnackbarType
import com.welvavex.unity.util.getString

private suspend fun showCallCompletedSnackbar(
    scaffoldState: ScaffoldState,
    snackbarTypeState: MutableState<SnackbarType>
) {
    val currentSnackbarData = scaffoldState.snackbarHostState.currentSnackbarData
    // Dismiss any visible snackbar first, because showSnackbar otherwise waits until it is gone
    // before this result appears.
    currentSnackbarData?.dismiss()

    // Set the type before showing so the new snackbar is drawn with success styling.
    setSnackbarType(snackbarTypeState, SnackbarType.SUCCESS)

    scaffoldState.snackbarHostState.showSnackbar(
        message = R.string.rtu_call_completed.getString()
    )
}
