/*
 * Renders a locator device chooser with a top bar and back action, an optional section for the
 * connected device, and a scrolling list of available devices. The public screen composable only
 * lays out sections and forwards callbacks. The private Row composable draws every device entry,
 * and its hasSettings flag decides whether a tap on the whole entry selects the device or only the
 * trailing settings icon responds. No state is held here, so the screen redraws from whatever
 * device and set the caller passes in.
 */
package com.welvavex.unity.locator

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R
import com.welvavex.unity.locator.ble.LocatorDevice

/**
 * Passing connectedDevice as null hides the connected section entirely. Each callback receives the
 * LocatorDevice the user acted on, and the caller keeps all state.
 */
@Composable
fun LocatorDeviceListScreen(
    connectedDevice: LocatorDevice?,
    availableLocatorDevices: Set<LocatorDevice>,
    onBack: () -> Unit,
    onLocatorDeviceSelect: (LocatorDevice) -> Unit,
    onConnectionSettings: (LocatorDevice) -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Locator device", color = Color.White) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "", tint = Color.White)
                    }
                },
                backgroundColor = AccentColor
            )
        }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(1.dp))

            //the connected locator device section

            connectedDevice?.let {
                // isScanning is false here, so the connected header has no spinner, unlike the
                // available header below, which always shows one.
                RowHeader("Connected locator device", isScanning = false)
                // The trailing lambda binds to the last parameter, onConnectionSettings, not
                // onSelect. With hasSettings true the row itself ignores taps, so only the
                // settings icon reaches onConnectionSettings(connectedDevice).
                Row(deviceName = connectedDevice.deviceName, "Connected", hasSettings = true) {
                    onConnectionSettings(connectedDevice)
                }
            }

            //available devices section

            RowHeader("Available locator devices", isScanning = true)
            AvailableLocatorDeviceList(connectedDevice, availableLocatorDevices, onLocatorDeviceSelect)
        }
    }
}

// region --- Private composables ---
@Composable
private fun RowHeader(title: String, isScanning: Boolean = true) {
    // SpaceBetween pushes the title to the start and the spinner to the end. Each side keeps a
    // 24dp inset that lines up with the device rows.
    Row(modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween) {
        Row {
            Spacer(Modifier.width(24.dp))
            Text(text = title, color = AccentColor, style = MaterialTheme.typography.body1)
        }

        if(isScanning) {
            Row {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = AccentColor, strokeWidth = 2.dp)
                Spacer(Modifier.width(24.dp))
            }
        }
    }
}

/**
 * This overload is chosen only when deviceName and hasSettings are given. The inner Row calls pass
 * only layout arguments, so they resolve to the Compose foundation Row instead.
 */
@Composable
private fun Row(deviceName: String, deviceState: String = "", hasSettings: Boolean, onSelect: ()->Unit = {}, onConnectionSettings: ()->Unit = {}) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable {
            // Entries that show a settings icon never call onSelect on a row tap. For example, the
            // connected device cannot be picked again from its own row.
            if (!hasSettings) onSelect()
        },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween) {
        Row(modifier = Modifier.padding(vertical = 12.dp)) {

            Spacer(Modifier.width(24.dp))

            Icon(
                imageVector = Icons.Default.LocationOn,
                contentDescription = null,
                tint = AccentColor
            )

            Spacer(Modifier.width(12.dp))

            Column (
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = deviceName, color = TextColor, style = MaterialTheme.typography.body1)
                if (deviceState.isNotEmpty()) {
                }
            }
        }
        if (hasSettings) {
            Row {
                // The icon has its own clickable, separate from the row's, so tapping it calls
                // onConnectionSettings even though the row tap is ignored.
                Icon(
                    imageVector = Icons.Default.Settings,
                    contentDescription = null,
                    modifier = Modifier.clickable {
                            onConnectionSettings()
                    }
                )
                Spacer(Modifier.width(24.dp))
            }
        }
    }
}

@Composable
private fun AvailableLocatorDeviceList(
    connectedDevice: LocatorDevice?,
    availableLocatorDevices: Set<LocatorDevice>,
    onLocatorDeviceSelect: (LocatorDevice) -> Unit) {

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The set is copied to a list because items needs one. Entries appear in the set's
            // iteration order, and an empty set leaves only the header and its spinner. A tap
            // calls onLocatorDeviceSelect with that entry's device.
            items(availableLocatorDevices.toList()) { locatorDevice ->
                Row(deviceName = locatorDevice.deviceName, "Connecting...", hasSettings = false, onSelect = {onLocatorDeviceSelect(locatorDevice)})
            }
        }
}

// endregion
