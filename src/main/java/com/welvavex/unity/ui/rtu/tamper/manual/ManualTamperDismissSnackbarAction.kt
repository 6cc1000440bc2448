package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.material.ScaffoldState

/**
 * Declared Unit? so the null from the safe call needs no unwrapping.
 */
internal class ManualTamperDismissSnackbarAction(
    private val scaffoldState: ScaffoldState,
) : () -> Unit? {

    // Yields null when no snackbar is showing
    override fun invoke(): Unit? =
        scaffoldState.b().b()?.dismiss()
}
