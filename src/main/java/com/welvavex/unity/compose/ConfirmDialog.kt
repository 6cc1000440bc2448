/*
 * Shows a Material alert dialog whose title, message and button labels come from a
 * ConfirmDialogProperties value. Confirm calls onConfirmClick, while the dismiss button and every
 * dismiss request share onDismissCLick. The dialog stays up while composed, so the caller must
 * stop showing it in these callbacks.
 */
package com.welvavex.unity.compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

@Composable
fun ConfirmDialog(
    dialogProperties: ConfirmDialogProperties, onConfirmClick: () -> Unit, onDismissCLick: () -> Unit
) {
    // When isCancellable is false, back presses and outside taps send no dismiss request, so only
    // the two buttons can close the dialog.
    AlertDialog(text = {
        Text(text = dialogProperties.message, lineHeight = 23.sp)
    }, properties = DialogProperties(
        dismissOnBackPress = dialogProperties.isCancellable,
        dismissOnClickOutside = dialogProperties.isCancellable
    ),
        confirmButton = {
            TextButton(onClick = onConfirmClick) {
                Text(text = dialogProperties.confirmButtonText)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissCLick) {
                Text(text = dialogProperties.dismissButtonText)
            }
        },
        title = {
            Text(
                text = dialogProperties.title, fontWeight = FontWeight.Bold
            )
        }, onDismissRequest = onDismissCLick
    )
}
