package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.MutableState
import com.welvavex.unity.R
import com.welvavex.unity.ui.compose.composables.SnackbarType
import com.welvavex.unity.util.getString

internal class ShowErrorSnackbar(
    private val scaffoldState: ScaffoldState,
    private val snackbarTypeState: MutableState<SnackbarType>
) {
    suspend fun show() {
        // Dismisses the current snackbar first, so this one is not queued behind it. showSnackbar
        // suspends until its snackbar is gone.
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
        // Set before showing, so DefaultSnackbar styles this message as an error.
        snackbarTypeState.value = SnackbarType.ERROR
        scaffoldState.snackbarHostState.showSnackbar(
            getString(R.string.rtu_call_failed)
        )
    }
}
