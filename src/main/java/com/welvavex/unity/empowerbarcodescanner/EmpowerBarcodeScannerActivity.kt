/*
 * Runs one scan session and hands a single barcode back to the caller. The view model's scanner
 * manager feeds its state and scan flows into a Compose screen. The first code to arrive, from the
 * hardware scanner or the camera activity, goes into SCAN_RESULT and SCAN_RESULT_FORMAT and the
 * activity finishes. Cancelling returns RESULT_CANCELED.
 */
package com.welvavex.unity.empowerbarcodescanner

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import com.welvavex.unity.empowerbarcodescanner.theme.SampleScannerAppTheme

class EmpowerBarcodeScannerActivity : ComponentActivity() {
    private var scannerManager: ScannerManager? = null
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. A non-OK camera result is ignored and the scanner screen stays open.
     */
    private val startForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Missing extras become empty strings, so the caller always gets both keys.
            val barcode = result.data?.getStringExtra("SCAN_RESULT") ?: ""
            val format = result.data?.getStringExtra("SCAN_RESULT_FORMAT") ?: ""
            
            val resultIntent = Intent().apply {
                putExtra("SCAN_RESULT", barcode)
                putExtra("SCAN_RESULT_FORMAT", format)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model outlives configuration changes, so the same scanner manager is reused.
        val viewModel: ScannerViewModel by viewModels()

        scannerManager = viewModel.scannerManager

        // Locks the current orientation, so rotating the device does not recreate the activity
        // mid-scan.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        setContent {
            SampleScannerAppTheme {
                ScannerManagerScreen(
                    scannerStateFlow = scannerManager!!.scannerStateFlow,
                    barcodeScanFlow = scannerManager!!.barcodeScanFlow,
                    onBarcodeScan = { scan ->
                        val resultIntent = Intent().apply {
                            putExtra("SCAN_RESULT", scan.data)
                            putExtra("SCAN_RESULT_FORMAT", scan.type)
                        }
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    },
                    onRetryHardwareSearch = { scannerManager?.startHardwareSearch() },
                    onRetryScan = { scannerManager?.startScan() },
                    onLaunchCameraBarcodeScanner = {
                        val intent = ScannerIntentFactory.createMLkitIntent(this@EmpowerBarcodeScannerActivity)
                        startForResult.launch(intent)
                    },
                    onCancelScan = {
                        scannerManager?.cancelScan()
                        setResult(RESULT_CANCELED, Intent())
                        finish()
                    }
                )
            }
        }

        // If the caller omits these extras, beeps are on and the timeout is 30 seconds.
        val enableBeeps = intent.getBooleanExtra("ENABLE_BEEPS", true)
        val timeoutInSeconds = intent.getLongExtra("TIMEOUT_IN_SECONDS", 30L)

        // Work the manager launches in this scope is tied to the view model, not to this activity
        // instance.
        scannerManager?.initialize(
            context = applicationContext,
            coroutineScope = viewModel.viewModelScope,
            enableBeeps = enableBeeps,
            timeoutInSeconds = timeoutInSeconds.toInt()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerManager?.disconnect()
    }

    override fun onPause() {
        super.onPause()
        // Also runs while the camera scanner activity covers this one.
        scannerManager?.stopScan()
    }
}
