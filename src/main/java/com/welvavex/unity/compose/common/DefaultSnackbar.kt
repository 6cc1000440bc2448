/*
 * Shows snackbars from the given host state. It colors the background by an optional type and uses
 * 16 dp padding when no snackbar modifier is passed. The host calls the snackbar lambda for each
 * shown message. The action button appears only when that message has a label, and its click only
 * runs onDismiss.
 */
package com.welvavex.unity.compose.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDefaults
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun DefaultSnackbar(
    type: SnackbarType? = null,
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    snackBarModifier: Modifier? = null,
    onDismiss: () -> Unit,
) {
  SnackbarHost(
      hostState = snackbarHostState,
      modifier = modifier,
      snackbar = { snackbarData: SnackbarData ->
        val baseColor =
            when(type) {
              // Each non-null type maps to a CommonColors swatch. A null type falls to the else
              // branch and keeps the Material default background.
              SnackbarType.WARNING -> CommonColors.swatch12
              SnackbarType.ERROR -> CommonColors.swatch24
              SnackbarType.SUCCESS -> CommonColors.swatch11
              else -> SnackbarDefaults.backgroundColor
            }
        val modifierToUse =
            when(snackBarModifier) {
              // A caller-supplied snackBarModifier fully replaces this padding rather than adding
              // to it.
              null -> Modifier.padding(16.dp)
              else -> snackBarModifier
            }
        Snackbar(
            backgroundColor = baseColor,
            modifier = modifierToUse,
            action = {
              if(snackbarData.actionLabel != null) {
                // The click calls onDismiss only. Nothing here calls dismiss on snackbarData, so
                // closing the snackbar is left to onDismiss.
                TextButton(onClick = { onDismiss() }) {
                  // The text is white whenever type is non-null and Unspecified otherwise. The !!
                  // is covered by the actionLabel null check just above.
                  Text(text = snackbarData.actionLabel!!, color = type?.let{Color.White} ?: Color.Unspecified)
                }
              }
            }) {
          // The message uses the same color rule as the action label, so both turn white together.
          Text(text = snackbarData.message, color = type?.let{Color.White} ?: Color.Unspecified)
        }
      })
}
