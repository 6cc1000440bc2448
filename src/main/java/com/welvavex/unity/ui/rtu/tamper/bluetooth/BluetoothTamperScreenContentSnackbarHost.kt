package com.welvavex.unity.ui.rtu.tamper.bluetooth

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Wraps the ScaffoldState so it can be passed where a composable that takes a SnackbarHostState is
 * expected.
 */
internal class BluetoothTamperScreenContentSnackbarHost(private val scaffoldState: ScaffoldState) {
    // Only reads the scaffold's host state; the snackbar itself is drawn in the screen body.
    @Composable
    operator fun invoke(it: SnackbarHostState) {
        scaffoldState.snackbarHostState
    }
}
