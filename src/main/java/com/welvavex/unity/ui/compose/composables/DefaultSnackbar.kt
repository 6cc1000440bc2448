/*
 * Displays the messages queued on the given SnackbarHostState, tinting each one by an optional
 * SnackbarType and sending its action click to the caller's onDismiss callback. The one type
 * applies to every message this host shows, and it picks both the background color and whether the
 * text is black.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDefaults
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welvavex.unity.ui.rtu.theme.GreyPale
import com.welvavex.unity.ui.rtu.theme.WhiteOff
import com.welvavex.unity.ui.rtu.theme.Yellow

@Composable
fun DefaultSnackbar(
    type: SnackbarType? = null,
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    SnackbarHost(hostState = snackbarHostState, modifier = modifier) { data: SnackbarData ->
        val backgroundColor = when (type) {
            // A null type falls through to the else branch, which keeps the material default
            // background.
            SnackbarType.WARNING -> Yellow
            SnackbarType.ERROR -> WhiteOff
            SnackbarType.SUCCESS -> GreyPale
            else -> SnackbarDefaults.backgroundColor
        }
        Snackbar(
            modifier = Modifier.padding(16.dp),
            action = {
                data.actionLabel?.let {
                    // The button appears only when the message has an action label, and a click
                    // calls onDismiss without calling anything on data.
                    TextButton(
                        onClick = { onDismiss() }
                    ) {
                        Text(
                            text = it,
                            // Typed snackbars use black text, the default one keeps the inherited color
                            color = if (type == null) Color.Unspecified else Color.Black
                        )
                    }
                }
            },
            backgroundColor = backgroundColor
        ) {
            // The message text follows the same color rule as the action label.
            Text(
                text = data.message,
                color = if (type == null) Color.Unspecified else Color.Black
            )
        }
    }
}
