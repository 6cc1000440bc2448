/*
 * Shows a waiting screen while a log entry is captured from a connected locator. A Scaffold holds
 * a top bar with a back arrow and wraps a layout that shows an icon, a spinner and instructions,
 * with a connection status and a settings button pinned to the bottom. The back arrow calls onBack
 * and the pill button calls onConnectionSettings. The screen keeps no state of its own, so
 * everything it shows comes from its parameters.
 */
package com.welvavex.unity.locator

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.welvavex.unity.R

@Composable
fun LocatorMessageCaptureScreen(
    deviceName: String,
    onBack: () -> Unit,
    onConnectionSettings: () -> Unit,
    onVLocMessageParcel: (LocatorMessageParcel) -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Log Capture", color = Color.White) },
                backgroundColor = AccentColor,
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "",
                            tint = Color.White
                        )
                    }
                }
            )
        }
    ) {
        LocatorMessageCaptureLayout(
            deviceName = deviceName,
            onConnectionSettings = onConnectionSettings,
            onVLocMessageParcel = onVLocMessageParcel
        )
    }
}

@Composable
private fun LocatorMessageCaptureLayout(
    deviceName: String,
    onConnectionSettings: () -> Unit,
    onVLocMessageParcel: (LocatorMessageParcel) -> Unit
) {
    // The Box stacks two columns in the same area. The first fills it and lays out from the top,
    // while the second is aligned to the bottom centre on its own. Later Box children draw on top,
    // so on a short screen or with long text the bottom column overlaps the instructions.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Only the height is fixed at 100.dp, so the width follows the drawable's own
            // proportions.
            Image(
                painter = painterResource(id = R.drawable.ic_bluetooth),
                contentDescription = "",
                modifier = Modifier.height(100.dp)
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "Waiting for log entry...",
                color = TextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h5
            )
            Spacer(modifier = Modifier.height(32.dp))
            // No progress value is given, so the spinner is indeterminate and keeps animating for
            // as long as this screen is composed.
            CircularProgressIndicator(
                color = AccentColor,
                strokeWidth = ProgressIndicatorDefaults.StrokeWidth
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = "Create a log entry on the vLoc3-Pro.",
                color = TextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The extra horizontal padding narrows this longer instruction more than the line
            // above, so it wraps further in from the edges.
            Text(
                text = "Press the \"i\" button and the \"+\" button to confirm.",
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = TextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }

        Column(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // deviceName is a non-null String, so this check only tests for blank text. An empty
            // or whitespace-only name removes both the status line and its spacer. Because the
            // column is bottom-aligned, it simply gets shorter and the button stays at the bottom.
            if (!deviceName.isNullOrBlank()) {
                Text(
                    text = "Connected to \"$deviceName\"",
                    color = TextColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            SettingsButton(
                title = "Connection Settings",
                modifier = Modifier,
                onAction = onConnectionSettings
            )

            // This spacer adds 16.dp under the button on top of the column's own 16.dp padding,
            // leaving 32.dp between the button and the bottom edge.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Draws an outlined button with a gear icon and a title in the accent colour. The modifier
 * parameter has no default, so every caller must pass one, even if it is a plain Modifier.
 */
@Composable
private fun SettingsButton(
    title: String,
    modifier: Modifier,
    onAction: () -> Unit
) {
    // The Int overload of RoundedCornerShape takes a percentage, so 50 rounds each corner by half
    // the button's height and gives pill-shaped ends.
    OutlinedButton(
        onClick = onAction,
        modifier = modifier,
        shape = RoundedCornerShape(50)
    ) {
        Row {
            // The content description is null because the title text beside the icon already
            // labels the button.
            Icon(
                Icons.Filled.Settings,
                contentDescription = null,
                tint = AccentColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                title,
                color = AccentColor,
                style = MaterialTheme.typography.h2
            )
        }
    }
}
