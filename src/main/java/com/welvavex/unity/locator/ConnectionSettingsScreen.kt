/*
 * Renders a settings screen for one locator device: a top bar with a back button, above a centred
 * column showing a Bluetooth icon, the device name, the state's label and one action button. The
 * caller owns all state and passes it in as deviceName and deviceState; nothing here stores or
 * changes them. The action button's text, icon, enabled flag and callback are picked from
 * deviceState. Taps leave the screen only through onBack, onConnect and onDisconnect, and the
 * screen changes only when the caller recomposes it with a new state.
 */
package com.welvavex.unity.locator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.BluetoothConnected
import androidx.compose.material.icons.filled.BluetoothDisabled
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Lays out the scaffold only, passing the name, state and both connection callbacks to Details
 * unchanged.
 */
@Composable
fun ConnectionSettingsScreen(
    deviceName: String,
    deviceState: LocatorDeviceState,
    onBack: () -> Unit,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("Locator device", color = Color.White)
                },
                navigationIcon = {
                    IconButton(
                        onClick = onBack
                    ) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "", tint = Color.White)
                    }
                },
                backgroundColor = PrimaryColor,
            )
        },
        content = {
            Details(deviceName, deviceState, onConnect, onDisconnect)
        },
    )
}

@Composable
private fun Details(
    deviceName: String,
    deviceState: LocatorDeviceState,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(16.dp))

        Icon(
            imageVector = Icons.Default.Bluetooth,
            contentDescription = null,
            modifier = Modifier.size(75.dp),
            tint = PrimaryColor,
        )

        Spacer(Modifier.height(16.dp))
        Text(
            text = deviceName,
            color = TextColor,
            style = MaterialTheme.typography.h6,
        )
        Spacer(Modifier.height(4.dp))
        // The status line is the enum's own label, so Connecting shows "Connecting..." with no
        // mapping here.
        Text(
            deviceState.label,
            color = TextColor,
            style = MaterialTheme.typography.body2,
        )
        Spacer(Modifier.height(16.dp))
        // The when covers all four enum values, so each state yields exactly one button.
        // In-progress states reuse the button of the action that started them but disabled, so
        // Connecting shows a greyed "Connect" that cannot start a second attempt.
        when (deviceState) {
            LocatorDeviceState.Disconnected -> ActionButton("Connect", Icons.Default.BluetoothConnected, enabled = true, onAction = onConnect)
            // No callback is passed here, so the default no-op is used.
            LocatorDeviceState.Connecting -> ActionButton("Connect", Icons.Default.BluetoothConnected, false)
            LocatorDeviceState.Connected -> ActionButton("Disconnect", Icons.Default.BluetoothDisabled, true, onDisconnect)
            LocatorDeviceState.Disconnecting -> ActionButton("Disconnect", Icons.Default.BluetoothDisabled, false)
        }
    }
}

/**
 * Draws an outlined button with its icon stacked above its label. onAction defaults to a no-op so
 * that disabled variants need not supply one.
 */
@Composable
private fun ActionButton(
    actionName: String,
    imageVector: ImageVector,
    enabled: Boolean,
    onAction: () -> Unit = { },
) {
    // fillMaxWidth comes before the padding, so the button is inset 32.dp on each side, leaving
    // the parent width minus 64.dp.
    OutlinedButton(
        onClick = onAction,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        enabled = enabled,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = imageVector,
                contentDescription = null,
                tint = PrimaryColor,
            )
            Text(
                text = actionName,
                color = PrimaryColor,
                style = MaterialTheme.typography.button,
            )
        }
    }
}
