package com.welvavex.unity.ui.compose.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.welvavex.unity.ui.sync.SyncProgress

/**
 * A composable function that displays a progress dialog.
 *
 * This dialog shows a message and a progress bar representing the current sync progress.
 * It is typically used to indicate that a background synchronization operation is in progress.
 * The dialog's size is responsive to the device's orientation.
 *
 * @param syncProgress The state of the sync operation, containing the message and progress percentage.
 */
@Composable
fun ProgressDialog(syncProgress: SyncProgress) {
    // Portrait dialogs take 85% of the available width and landscape dialogs 65%, so landscape
    // dialogs stay narrower on the wider screen.
    val orientation = LocalConfiguration.current.orientation
    val dialogWidthFraction = if (orientation == Configuration.ORIENTATION_PORTRAIT) 0.85f else 0.65f
    // usePlatformDefaultWidth is off so the width fraction applies. Back press, outside taps and
    // dismiss requests all do nothing, so the dialog stays until the caller stops showing it.
    // Progress is a percentage, so 45 fills 0.45 of the bar.
    AlertDialog(
        modifier = Modifier.fillMaxWidth(dialogWidthFraction),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = { },
        buttons = { },
        title = {
            Text(
                text = syncProgress.message,
                modifier = Modifier.fillMaxWidth()
            )
        },
        text = {
            LinearProgressIndicator(
                progress = syncProgress.progress / 100f,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = "${syncProgress.progress}%",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                fontWeight = FontWeight.Bold
            )
        }
    )
}

/**
 * A composable function that displays a progress dialog.
 *
 * @param message The message to display in the dialog.
 */
@Composable
fun ProgressDialog(message: String) {
    val orientation = LocalConfiguration.current.orientation
    val dialogWidthFraction = if (orientation == Configuration.ORIENTATION_PORTRAIT) 0.85f else 0.65f
    // No progress value exists here, so the bar runs indeterminate.
    AlertDialog(
        modifier = Modifier.fillMaxWidth(dialogWidthFraction),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = { },
        buttons = { },
        title = {
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth()
            )
        },
        text = {
            LinearProgressIndicator()
        }
    )
}
