/*
 * Draws a single Compose screen for the locator device's Bluetooth scan and connection states. The
 * entry composable wraps the content in a scaffold with a back button and picks one state
 * composable from the given screen type. Each state composable fills the shared layout with its
 * own title, description and mode. The layout shows either a spinner for waiting states or a
 * button for states that need the user to act. The screen keeps no state of its own: the caller
 * chooses the screen type and handles both callbacks.
 */
package com.welvavex.unity.locator

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R

/**
 * The caller picks screenType and supplies onAction, whose meaning depends on the state: scan
 * again after a timeout or a lost connection, enable Bluetooth, or grant the location permission.
 * The Scanning and BluetoothConnecting states never call it.
 */
@Composable
fun LocatorScanScreen(
    screenType: LocatorScanScreenType = LocatorScanScreenType.Scanning,
    onBack: () -> Unit,
    onAction: () -> Unit = {},
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Locator Device", color = Color.White) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "", tint = Color.White)
                    }
                },
                backgroundColor = defaultOrange
            )
        }
    ) { it ->
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Any screen type not listed here falls to the empty else branch, so the scaffold
            // shows only its top bar.
            when (screenType) {
                LocatorScanScreenType.Scanning -> ScanningScreen()
                LocatorScanScreenType.ScanTimeout -> ScanTimeoutScreen(onAction)
                LocatorScanScreenType.BluetoothDisabled -> BluetoothDisabledScreen(onAction)
                LocatorScanScreenType.LocationDisabled -> LocationDisabledScreen(onAction)
                LocatorScanScreenType.BluetoothConnecting -> BluetoothConnectingScreen()
                LocatorScanScreenType.BluetoothConnectionLost -> BluetoothConnectionLostScreen(onAction)
                else -> {}
            }
        }
    }
}

/**
 * A waiting state, so it shows the spinner and has no button.
 */
@Composable
private fun ScanningScreen() {
    LocatorScanLayout(
        title = stringResource(R.string.rtu_scanning_by_bluetooth),
        description = stringResource(R.string.rtu_scan_this_could_take),
        isPending = true
    )
}

/**
 * The action button gets a Refresh icon in front of the scan-again label.
 */
@Composable
private fun ScanTimeoutScreen(onScanAgain: () -> Unit) {
    LocatorScanLayout(
        title = stringResource(R.string.rtu_bluetooth_le_scan_time_out),
        description = stringResource(R.string.rtu_bluetooth_le_scan_time_out_hint),
        isPending = false,
        actionTitle = stringResource(R.string.rtu_bluetooth_le_scan_again),
        actionImageVector = Icons.Filled.Refresh,
        onAction = onScanAgain
    )
}

/**
 * No actionImageVector is passed, so the button shows its label with no icon.
 */
@Composable
private fun BluetoothDisabledScreen(onEnable: () -> Unit) {
    LocatorScanLayout(
        title = stringResource(R.string.rtu_bluetooth_disabled_title),
        description = stringResource(R.string.rtu_bluetooth_disabled_info),
        isPending = false,
        actionTitle = stringResource(R.string.enable_action),
        onAction = onEnable
    )
}

@Composable
private fun LocationDisabledScreen(onGrantPermission: () -> Unit) {
    LocatorScanLayout(
        title = stringResource(R.string.location_permission_title),
        description = stringResource(R.string.location_permission_info),
        isPending = false,
        actionTitle = stringResource(R.string.location_permission_action),
        onAction = onGrantPermission
    )
}

/**
 * The title and description are fixed strings, unlike the other states, which read string
 * resources.
 */
@Composable
private fun BluetoothConnectingScreen() {
    LocatorScanLayout(
        title = "Bluetooth Connecting...",
        description = "Please wait.",
        isPending = true
    )
}

/**
 * Uses the same button label and Refresh icon as the timeout state, so the user sees one retry
 * action in both cases.
 */
@Composable
private fun BluetoothConnectionLostScreen(onScanAgain: () -> Unit) {
    LocatorScanLayout(
        title = "Bluetooth Connection Lost",
        description = "Please try connect again.",
        isPending = false,
        actionTitle = stringResource(R.string.rtu_bluetooth_le_scan_again),
        actionImageVector = Icons.Filled.Refresh,
        onAction = onScanAgain
    )
}

/**
 * Stacks a fixed Bluetooth image, the title and the description, then adds either a spinner or an
 * action button depending on isPending. When isPending is true, actionTitle, actionImageVector and
 * onAction are ignored.
 */
@Composable
private fun LocatorScanLayout(
    title: String,
    description: String,
    isPending: Boolean = true,
    actionTitle: String = "",
    actionImageVector: ImageVector? = null,
    onAction: () -> Unit = {}
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_bluetooth),
            contentDescription = "", modifier = Modifier.height(100.dp)
        )

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            title,
            color = defaultTeal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6
        )

        Spacer(modifier = Modifier.height(8.dp))
        Text(
            description,
            color = defaultTeal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
        // Both branches add the same 32dp spacer, so the spinner and the button sit at the same
        // distance below the description.
        if (isPending) {
            Spacer(modifier = Modifier.height(32.dp))
            CircularProgressIndicator(
                color = defaultOrange,
                strokeWidth = ProgressIndicatorDefaults.StrokeWidth
            )
        } else {
            Spacer(modifier = Modifier.height(32.dp))
            ScanActionButton(actionTitle, actionImageVector, onAction)
        }
    }
}

@Composable
private fun ScanActionButton(
    title: String,
    imageVector: ImageVector? = null,
    onAction: () -> Unit,
) {
    // RoundedCornerShape(50) sets each corner radius to 50 percent of the button's size, which
    // makes the ends fully round.
    OutlinedButton(
        onClick = onAction,
        shape = RoundedCornerShape(50)
    ) {
        Row {
            // The icon and its 8dp gap are added only when a vector is given. With null, the row
            // holds just the text, so the label has no stray leading space.
            imageVector?.let {
                Icon(imageVector = imageVector, contentDescription = null, tint = defaultOrange)
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                title,
                style = MaterialTheme.typography.button,
                color = defaultOrange
            )
        }
    }
}
