/*
 * Turns a stream of scanner states and a stream of scanned barcodes into a full-screen Compose UI.
 * ScannerManagerScreen collects both flows into Compose state and passes the latest values to
 * ScannerScreen, which picks one screen for each ScanState, and for errors one message for each
 * ScannerError. Every user action goes back to the caller through the lambdas; the success screen
 * is the one place that calls back on its own, through onBarcodeScan, after a pause. Beyond the
 * collected values and a fade animation, nothing here keeps state. The failure and error screens
 * share one layout: an icon, a red message and a 200 dp column of three buttons.
 */
package com.welvavex.unity.empowerbarcodescanner

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ScannerManagerScreen(
    scannerStateFlow: StateFlow<ScanState>,
    barcodeScanFlow: SharedFlow<BarcodeScan?>,
    onBarcodeScan: (BarcodeScan) -> Unit,
    onRetryHardwareSearch: () -> Unit,
    onRetryScan: () -> Unit,
    onLaunchCameraBarcodeScanner: () -> Unit,
    onCancelScan: () -> Unit
) {
    // The flow is collected in a coroutine tied to this composable, and StoppedState is used until
    // the first value arrives. produceState has no keys, so the flow object passed on first
    // composition stays the one collected for as long as this screen is in composition.
    val scannerState by produceState<ScanState>(initialValue = ScanState.StoppedState) {
        scannerStateFlow.collect { value = it }
    }
    // This stays null until barcodeScanFlow emits after collection has started. A null emission
    // also sets it back to null, and ScanSuccessScreen then receives no scan.
    val barcodeScan by produceState<BarcodeScan?>(initialValue = null) {
        barcodeScanFlow.collect { value = it }
    }
    // Only plain values are passed down, so ScannerScreen and the screens below it hold no flow
    // references and recompose whenever either collected value changes.
    ScannerScreen(scannerState, barcodeScan, onBarcodeScan, onRetryHardwareSearch, onRetryScan, onLaunchCameraBarcodeScanner, onCancelScan)
}

@Composable
private fun ScannerScreen(
    scannerState: ScanState,
    barcodeScan: BarcodeScan?,
    onBarcodeScan: (BarcodeScan) -> Unit,
    onRetryHardwareSearch: () -> Unit,
    onRetryScan: () -> Unit,
    onLaunchCameraBarcodeScanner: () -> Unit,
    onCancelScan: () -> Unit
) {
    // Exactly one screen is drawn for each state. Only the Error branch reads data out of the
    // state object, and any state that no branch matches draws nothing at all.
    when (scannerState) {
        ScanState.StoppedState -> {
            StartingScreen()
        }

        is ScanState.ReadyState -> {
            ScanCanceledScreen()
        }

        is ScanState.PausedState -> {
            ScanningScreen(onCancelScan)
        }

        is ScanState.ScanningState -> {
            ScanFailedScreen(onRetryScan, onLaunchCameraBarcodeScanner, onCancelScan)
        }

        is ScanState.SuccessState -> {
            ScanSuccessScreen(barcodeScan, onBarcodeScan)
        }

        is ScanState.Error -> {
            // The three known errors share ErrorScreen and its buttons and differ only in the
            // message text. Any other ScannerError value draws nothing.
            when (scannerState.scannerError) {
                ScannerError.NoConnectionToDeviceService -> {
                    val errorMessage =
                        stringResource(R.string.empower_no_connection_to_device_service)
                    ErrorScreen(
                        errorMessage,
                        onRetryHardwareSearch,
                        onLaunchCameraBarcodeScanner,
                        onCancelScan
                    )
                }

                ScannerError.HardwareNotAvailable -> {
                    val errorMessage = stringResource(R.string.empower_module_not_found)
                    ErrorScreen(
                        errorMessage,
                        onRetryHardwareSearch,
                        onLaunchCameraBarcodeScanner,
                        onCancelScan
                    )
                }

                ScannerError.GeneralError -> {
                    val errorMessage = stringResource(R.string.empower_general_error)
                    ErrorScreen(
                        errorMessage,
                        onRetryHardwareSearch,
                        onLaunchCameraBarcodeScanner,
                        onCancelScan
                    )
                }

                else -> {}
            }
        }

        else -> {}
    }
}

@Composable
private fun StartingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The spacer counts toward the centred group's height, so with Arrangement.Center the
            // text sits 8 dp below the exact middle, half of the 16 dp.
            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.empower_starting),
                textAlign = TextAlign.Center,
                color = Color.Black,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}

@Composable
private fun ScanningScreen(onCancelScan: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Opacity goes from 0 to 1 over 400 ms and then back again, so the label fades in and
            // out once every 800 ms. Only the text gets this alpha; the progress indicator spins
            // on its own.
            val infiniteTransition = rememberInfiniteTransition()
            val opacity: Float by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(400, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )
            CircularProgressIndicator(
                color = colorResource(R.color.welvavex_red)
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = stringResource(R.string.empower_scanning),
                color = Color.Black,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.alpha(opacity)
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The fixed 200 dp width matches the button columns on the failure and error screens.
            Button(
                onClick = onCancelScan,
                modifier = Modifier.width(200.dp)
            ) {
                ButtonLabel(R.string.empower_stop_scanning)
            }
        }
    }
}

@Composable
private fun ScanFailedScreen(
    onRetryScan: () -> Unit,
    onLaunchCameraBarcodeScanner: () -> Unit,
    onCancelScan: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = colorResource(R.color.welvavex_red)
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = stringResource(R.string.empower_scan_failed),
                textAlign = TextAlign.Center,
                color = colorResource(R.color.welvavex_red),
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(horizontal = 24.dp)
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Each button fills this 200 dp column, so all three have the same width, and spacedBy
            // puts 8 dp between each pair.
            Column(
                modifier = Modifier
                    .width(200.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The first button here calls onRetryScan, while ErrorScreen's first button calls
                // onRetryHardwareSearch. The camera and cancel buttons use the same callbacks on
                // both screens.
                Button(
                    onClick = onRetryScan,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ButtonLabel(R.string.empower_retry_scan)
                }

                Button(
                    onClick = onLaunchCameraBarcodeScanner,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ButtonLabel(R.string.empower_use_camera)
                }
                Button(
                    onClick = onCancelScan,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ButtonLabel(R.string.empower_cancel_scan)
                }
            }
        }
    }
}

@Composable
private fun ScanCanceledScreen() {
    // This is only a blank white surface with no text or controls, so nothing on this screen can
    // call the caller back.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    )
}

@Composable
private fun ScanSuccessScreen(barcodeScan: BarcodeScan?, onBarcodeScan: (BarcodeScan) -> Unit) {
    // Report the scan after a short delay; an empty scan stands in for a missing one.
    LaunchedEffect(true) {
        // The effect is keyed on a constant, so it starts once when this screen enters composition
        // and recomposition does not restart it. If the state leaves SuccessState within these 500
        // ms, the coroutine is cancelled and onBarcodeScan is never called.
        delay(500)
        onBarcodeScan(barcodeScan ?: BarcodeScan("", ""))

    }
    Box(
        modifier = Modifier
            .background(Color.White)
            .border(1.dp, Color.LightGray)
            .padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The 96 dp icon is twice the size of the 48 dp error icons, and it uses a plain green
            // tint instead of a colour resource.
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(96.dp),
                tint = Color.Green
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(id = R.string.empower_barcode_scanned),
                textAlign = TextAlign.Center,
                color = Color.Black,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}

@Composable
private fun ErrorScreen(
    errorMessage: String,
    onRetryHardwareSearch: () -> Unit,
    onLaunchCameraBarcodeScanner: () -> Unit,
    onCancelScan: () -> Unit
) {
    // The message is resolved by the caller in ScannerScreen, so this screen has no knowledge of
    // which error it is showing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = colorResource(R.color.welvavex_red)
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = errorMessage,
                textAlign = TextAlign.Center,
                color = colorResource(R.color.welvavex_red),
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Spacer(modifier = Modifier.height(12.dp))
            Column(
                modifier = Modifier.width(200.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This button calls onRetryHardwareSearch for every error kind, the general error
                // included.
                Button(
                    onClick = onRetryHardwareSearch,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ButtonLabel(R.string.empower_retry)
                }

                Button(
                    onClick = onLaunchCameraBarcodeScanner,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ButtonLabel(R.string.empower_use_camera)
                }
                // This cancel button and the ones on the scanning and failure screens all call the
                // same onCancelScan callback.
                Button(
                    onClick = onCancelScan,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ButtonLabel(R.string.empower_cancel_scan)
                }
            }
        }
    }
}

/** The label of a scanner screen button. */
@Composable
private fun ButtonLabel(id: Int) {
    // The positional arguments map to text, modifier, color and fontSize. The explicit colour from
    // resources takes precedence over the content colour that the enclosing Button provides, and
    // the 8 dp padding is added inside the button's own content padding.
    Text(
        stringResource(id),
        Modifier.padding(8.dp),
        colorResource(R.color.welvavex_blue_mid),
        MaterialTheme.typography.button.fontSize
    )
}
