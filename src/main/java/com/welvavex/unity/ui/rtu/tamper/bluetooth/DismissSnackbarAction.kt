package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.material.ScaffoldState

internal class DismissSnackbarAction(private val scaffoldState: ScaffoldState) : () -> Unit {
    override fun invoke() {
        // Does nothing when no snackbar is showing, because currentSnackbarData is null then.
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
    }
}
