package com.welvavex.unity.ui.rtu.scan

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModelProvider
import com.welvavex.common.util.AppLog
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.DomainItemRef
import com.welvavex.unity.R
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.rtu.livereadings.LiveReadingsActivity
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.theme.blue
import com.welvavex.unity.ui.rtu.theme.greyDark
import com.welvavex.unity.ui.rtu.wizard.WizardActivity
import com.welvavex.unity.util.getString2
import com.welvavex.util.android.PermissionHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * An activity to find and show a list of discovered Bluetooth devices.
 */
class BluetoothScanActivity : BaseFragmentActivity() {

    /**
     * Each flag blocks a second launch of its target after the first click; a repeated click is
     * logged and ignored. They are never reset, because every launch finishes this activity.
     */
    private var hasBluetoothTamperActivityLaunchBeenRequested = false
    private var hasLiveDataActivityLaunchBeenRequested = false
    private var hasWizardActivityLaunchBeenRequested = false
    private lateinit var viewModel: BluetoothScanViewModel

    @Composable
    private fun BluetoothPermissionDeniedScreen() {
        TelogTheme {
            BLEPermissionDeniedTextComposable()
        }
    }

    @Composable
    @SuppressLint("StateFlowValueCalledInComposition")
    private fun BluetoothScanScreenContent() {
        val bluetoothEnabledState = produceState(initialValue = viewModel.bluetoothEnabledStateFlow.value) {
            viewModel.bluetoothEnabledStateFlow.collect {
                value = it
            }
        }
        val locationEnabledState = produceState(initialValue = viewModel.locationEnabledStateFlow.value) {
            viewModel.locationEnabledStateFlow.collect {
                value = it
            }
        }
        // Besides feeding the UI, this collector stops the LE scan and cancels the timer once the
        // timeout flag turns true. Scanning then resumes only through startScan in onResume.
        val timeoutState = produceState(initialValue = viewModel.timeoutStateFlow.value) {
            viewModel.timeoutStateFlow.collect {
                value = it
                if (it) {
                    stopScan()
                }
            }
        }
        produceState(initialValue = viewModel.scanningStateFlow.value) {
            viewModel.scanningStateFlow.collect {
                value = it
            }
        }
        // Unlike the other states, this one starts from an empty list instead of the flow's
        // current value. The first frame shows no devices until the filter flow emits.
        val filteredDevices = produceState(initialValue = emptyList<DiscoveredBluetoothDevice>()) {
            viewModel.deviceFilter.filteredDevicesFlow.collect {
                value = it
            }
        }
        TelogTheme {
            BluetoothScanScreenContent(
                bluetoothEnabledState.value,
                locationEnabledState.value,
                timeoutState.value,
                filteredDevices.value
            )
        }
    }

    @SuppressLint("StateFlowValueCalledInComposition")
    @Composable
    private fun BluetoothScanScreenContent(
        isBluetoothEnabled: Boolean,
        isLocationEnabled: Boolean,
        isTimeout: Boolean,
        filteredDevices: List<DiscoveredBluetoothDevice>
    ) {
        val scaffoldState = rememberScaffoldState()
        // The search-results title appears only when devices exist and the caller asked for a
        // domain item search. Every other case uses the plain LE scan title.
        val titleText = if(filteredDevices.isNotEmpty()) {
            if(viewModel.isDomainItemSearch()) getString2(R.string.bluetooth_search_results_title)
            else getString2(R.string.rtu_bluetooth_le_scan)
        } else getString2(R.string.rtu_bluetooth_le_scan)

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopBar(titleText)
            },
            snackbarHost = {
                SnackbarHost(hostState = scaffoldState.snackbarHostState)
            },
            content = {
                if (isBluetoothEnabled && isLocationEnabled) {
                    // The "no RTU found" text needs both a timeout and an empty list. An empty
                    // list before the timeout still renders as an empty, scrolling device list.
                    if (isTimeout && filteredDevices.isEmpty()) {
                        Text(text = getString2(R.string.rtu_no_rtu_found))
                    } else {
                        BluetoothDeviceList(filteredDevices)
                    }
                }
            }
        )
    }

    @Composable
    private fun BluetoothDeviceList(devices: List<DiscoveredBluetoothDevice>) {
        LazyColumn(
            modifier = Modifier
                .background(color = greyDark)
                .fillMaxSize()
        ) {
            items(devices) { device ->
                Text(
                    text = "${device.recorderType} ${device.serialNumber}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Live readings mode wins over the add workflow, and the tamper screen
                            // is the fallback. Reordering these branches changes where a device
                            // tap leads when both flags are set.
                            when {
                                viewModel.isLiveReadingsMode() -> launchLiveDataActivity(device)
                                viewModel.isAddWorkflow() -> launchWizardActivity(device)
                                else -> launchTamperActivity(device)
                            }
                        }
                )
            }
        }
    }

    @Composable
    private fun RtuDomainItemList(rtuDomainItems: List<DomainItemListItem>) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            items(rtuDomainItems) { item ->
                Text(text = item.toString())
            }
        }
    }

    private fun launchTamperActivity(device: DiscoveredBluetoothDevice) {
        if (hasBluetoothTamperActivityLaunchBeenRequested) {
            val recorderType = device.recorderType
            val serialNumber = device.serialNumber
            AppLog.logInfo("BluetoothScanActivity: WARNING! Blocking the launch of BluetoothTamperActivity with $recorderType serial number = $serialNumber")
            return
        }
        hasBluetoothTamperActivityLaunchBeenRequested = true
        val recorderType = device.recorderType
        val serialNumber = device.serialNumber
        AppLog.logInfo("BluetoothScanActivity: Launching BluetoothTamperActivity with $recorderType serial number = $serialNumber")
        val intent = Intent(this, BluetoothTamperActivity::class.java)
        intent.putExtra("EXTRA_RECORDER_TYPE", device.recorderType)
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", device.serialNumber)
        intent.putExtra("EXTRA_DEVICE", device)
        intent.putExtra("EXTRA_IS_ADD_WORKFLOW", viewModel.isAddWorkflow())
        startActivity(intent)
        // Finishing after startActivity keeps this scan screen off the back stack, so back from
        // the launched screen skips it.
        finish()
    }

    private fun launchLiveDataActivity(device: DiscoveredBluetoothDevice) {
        if (hasLiveDataActivityLaunchBeenRequested) {
            val recorderType = device.recorderType
            val serialNumber = device.serialNumber
            AppLog.logInfo("BluetoothScanActivity: WARNING! Blocking the launch of LiveDataActivity with $recorderType serial number = $serialNumber")
            return
        }
        hasLiveDataActivityLaunchBeenRequested = true
        val recorderType = device.recorderType
        val serialNumber = device.serialNumber
        AppLog.logInfo("BluetoothScanActivity: Launching LiveDataActivity with $recorderType serial number = $serialNumber")
        val intent = Intent(this, LiveReadingsActivity::class.java)
        intent.putExtra("EXTRA_RECORDER_TYPE", device.recorderType)
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", device.serialNumber)
        intent.putExtra("EXTRA_DEVICE", device)
        intent.putExtra("EXTRA_FEATURE_ID", viewModel.getFeatureId())
        startActivity(intent)
        finish()
    }

    private fun launchWizardActivity(device: DiscoveredBluetoothDevice) {
        if (hasWizardActivityLaunchBeenRequested) {
            val recorderType = device.recorderType
            val serialNumber = device.serialNumber
            AppLog.logInfo("BluetoothScanActivity: WARNING! Blocking the launch of WizardActivity with $recorderType serial number = $serialNumber")
            return
        }
        hasWizardActivityLaunchBeenRequested = true
        val recorderType = device.recorderType
        val serialNumber = device.serialNumber
        AppLog.logInfo("BluetoothScanActivity: Launching WizardActivity with $recorderType serial number = $serialNumber")
        val intent = Intent(this, WizardActivity::class.java)
        intent.putExtra("EXTRA_RECORDER_TYPE", device.recorderType)
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", device.serialNumber)
        intent.putExtra("EXTRA_DEVICE", device)
        // The caller's flags are forwarded, defaulting to true when absent. This is the same
        // default onCreate uses for EXTRA_IS_ADD_WORKFLOW.
        intent.putExtra("EXTRA_IS_ADD_WORKFLOW", getIntent().getBooleanExtra("EXTRA_IS_ADD_WORKFLOW",true))
        intent.putExtra("EXTRA_IS_BLUETOOTH_MODE", getIntent().getBooleanExtra("EXTRA_IS_BLUETOOTH_MODE",true))
        startActivity(intent)
        finish()
    }

    /**
     * The scan is stopped before it is started, so a scan still running is restarted instead of
     * doubled. The timeout timer restarts as well. Without permission, nothing starts.
     */
    private fun startScan() {
        AppLog.logDebug("BluetoothScanActivity: startScan()")
        if (PermissionHelper.hasPermission(this)) {
            viewModel.stopLeScan()
            viewModel.startScan3()
            viewModel.timeoutTimer.start()
        }
    }

    private fun stopScan() {
        AppLog.logDebug("BluetoothScanActivity: stopScan()")
        viewModel.stopLeScan()
        viewModel.timeoutTimer.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }
        val serialNumber = intent.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER")?:""
        viewModel = ViewModelProvider(this)[BluetoothScanViewModel::class.java]
        viewModel.deviceFilter.setSerialNumberPrefix(serialNumber)
        viewModel.setDomainItemSearch(intent.getBooleanExtra("EXTRA_IS_DOMAIN_ITEM_SEARCH", false))
        viewModel.setAddWorkflow(intent.getBooleanExtra("EXTRA_IS_ADD_WORKFLOW", true))
        viewModel.setLiveReadingsMode(intent.getBooleanExtra("EXTRA_IS_LIVE_DATA_MODE", false))
        // Long.MIN_VALUE is the default when no feature id is passed, and it is forwarded
        // unchanged to LiveReadingsActivity.
        viewModel.setFeatureId(intent.getLongExtra("EXTRA_FEATURE_ID", Long.MIN_VALUE))
        setContent {
            window.setStatusBarColor(blue.toArgb())
            // This runs inside the composition, so the permission flag is re-read whenever this
            // root recomposes.
            viewModel.bluetoothPermissionGrantedFlow.value = PermissionHelper.hasPermission(this)
            if(viewModel.bluetoothPermissionGrantedFlow.value){
                // Bluetooth runtime permissions exist only from Android 12 (S), so they are
                // requested only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PermissionHelper.requestBluetoothPermissions()
                }
                BluetoothScanScreenContent()
            }else { BluetoothPermissionDeniedScreen() }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1022 -> viewModel.bluetoothEnabledMutableStateFlow.value = true
            2022 ->
                viewModel.bluetoothPermissionGrantedFlow.value = true
        }
    }

    /**
     * Every resume restarts the scan, including a return from a permission dialog or system
     * settings.
     */
    override fun onResume() {
        super.onResume()
        startScan()
    }

    /**
     * Because the subscription is sticky, a DomainItemRef posted before subscribing is still
     * delivered, and it closes this screen.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onSelectDomainItemEvent(event: DomainItemRef) {
        finish()
    }

    /**
     * The scan and its timer are stopped whenever the activity leaves the screen, before the base
     * class handles onStop.
     */
    override fun onStop() {
        stopScan()
        super.onStop()
    }

    companion object
}

/**
 * The blue Row behind the TopAppBar gives a full-width bar that matches the status bar colour set
 * in onCreate.
 */
@Composable
private fun TopBar(titleText: String) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .background(color = blue)

) {
    TopAppBar(
        contentColor = Color.White,
        backgroundColor = blue,
        modifier = Modifier.fillMaxWidth(1f)
    ) {
        ScanFilteringTopBar(titleText)
    }
}
