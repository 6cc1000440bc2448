/*
 * Scans for Bluetooth LE RTU devices and sends the user on to the screen that fits the mode given
 * in the launching intent. onCreate copies the intent extras into the view model, then composes
 * either a permission-denied message or the scan screen, based on a permission flow. The stateful
 * screen composable turns view-model flows into Compose state and reacts to timeout and
 * found-record emissions. The stateless one chooses between a scan-status panel, the raw device
 * list (add workflow) and the matched domain-item list. onResume starts the scan and timer and
 * onStop stops them; each launch passes the device in intent extras and finishes this activity.
 */
package com.welvavex.unity.ui.rtu.scan

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.unity.App
import com.welvavex.unity.State
import com.welvavex.unity.ui.compose.composables.DomainItemListItem
import com.welvavex.unity.ui.compose.composables.smallTextStyle
import com.welvavex.unity.ui.rtu.tamper.composables.RtuDetailsView
import org.greenrobot.eventbus.EventBus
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
import androidx.compose.runtime.collectAsState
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
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.rtu.livereadings.LiveReadingsActivity
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperActivity
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.theme.blue
import com.welvavex.unity.ui.rtu.wizard.WizardActivity
import com.welvavex.unity.util.getString2
import com.welvavex.util.android.PermissionHelper
import permission.PermissionChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * An activity to find and show a list of discovered Bluetooth devices.
 */
@OptIn(ExperimentalMaterialApi::class)
class BluetoothScanActivity : BaseFragmentActivity() {

    /**
     * The three launch flags are set before the first launch of their screen and are never reset,
     * so within one activity instance each screen opens at most once, even if a collector emits
     * true again; later attempts are only logged.
     */
    private var hasBluetoothTamperActivityLaunchBeenRequested = false
    private var hasLiveDataActivityLaunchBeenRequested = false
    private var hasWizardActivityLaunchBeenRequested = false
    /**
     * Assigned in onCreate before setContent; every composable and startScan read it, so nothing
     * may touch it before that assignment.
     */
    private lateinit var viewModel: BluetoothScanViewModel

    /**
     * Shown in place of the scan screen while the permission flow is false: one centred message on
     * the surface colour.
     */
    @Composable
    private fun BluetoothPermissionDeniedScreen() {
        TelogTheme {
            Box(
                Modifier
                    .background(MaterialTheme.colors.surface)
                    .fillMaxWidth(), contentAlignment = Alignment.Center
            ) {
                Text(
                    getString2(R.string.bluetooth_permissions_denied),
                    modifier = Modifier.padding(15.dp),
                    style = smallTextStyle(
                        fontWeight = FontWeight.Normal,
                        color = Color.Unspecified
                    )
                )
            }
        }
    }

    /**
     * Stateful half of the screen: each produceState collects one view-model flow for as long as
     * this composable stays in composition, and the timeout and found-record collectors also
     * perform side effects, not just state updates.
     */
    @Composable
    @SuppressLint("StateFlowValueCalledInComposition")
    private fun BluetoothScanScreenContent() {
        // The initial value is read straight from the StateFlow, which is what the lint
        // suppression covers, so the first frame already shows the current Bluetooth state rather
        // than a default.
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
        // On timeout the timer is cancelled; the scan stops only if at least one RTU was found.
        // Scanning then resumes only through startScan (onResume or the retry action).
        val timeoutState = produceState(initialValue = viewModel.getTimeoutStateFlowPublic().value) {
            viewModel.getTimeoutStateFlowPublic().collect {
                value = it
                if (it) {
                    viewModel.getTimeoutTimer().cancel()
                    // An empty set leaves the scan running, and the stateless content then shows
                    // the timeout panel, because it tests isTimeout together with an empty scanned
                    // set.
                    if (viewModel.getScannedRtuSet().isNotEmpty()) {
                        stopScan()
                    }
                }
            }
        }
        // Only true triggers any action. A device found by the serial-number filter skips the
        // list: the scan stops and the matching screen opens directly (live readings win over
        // the add workflow, and tamper is the fallback). With no such device, each true value
        // starts a new scan.
        produceState(initialValue = viewModel.getFoundRecordStateFlow().value) {
            viewModel.getFoundRecordStateFlow().collect {
                value = it
                if (it) {
                    val filteredDevice = viewModel.getDeviceFilter().getDevice()
                    if (filteredDevice != null) {
                        stopScan()
                        when {
                            viewModel.getIsLiveReadingsMode() -> launchLiveDataActivity(filteredDevice)
                            viewModel.getIsAddWorkflow() -> launchWizardActivity(filteredDevice)
                            else -> launchTamperActivity(filteredDevice)
                        }
                    } else {
                        viewModel.startScan()
                    }
                }
            }
        }
        // This starts from an empty list, so the first frame always takes the scan-status branch
        // until the filter's flow emits.
        val filteredDevices = produceState(initialValue = emptyList<DiscoveredBluetoothDevice>()) {
            viewModel.getDeviceFilter().filteredDevicesSharedFlow.collect {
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

    /**
     * Stateless half: it decides only the title and which body to show, from its arguments plus
     * the view-model flags.
     */
    @SuppressLint("StateFlowValueCalledInComposition")
    @Composable
    private fun BluetoothScanScreenContent(
        isBluetoothEnabled: Boolean,
        isLocationEnabled: Boolean,
        isTimeout: Boolean,
        filteredDevices: List<DiscoveredBluetoothDevice>
    ) {
        val scaffoldState = rememberScaffoldState()
        // Example: two devices found during a domain-item search give the search-results title; no
        // devices, or any other mode, give the plain scan title.
        val titleText = if(filteredDevices.isNotEmpty()) {
            if(viewModel.getIsDomainItemSearch()) getString2(R.string.bluetooth_search_results_title)
            else getString2(R.string.rtu_bluetooth_le_scan)
        } else getString2(R.string.rtu_bluetooth_le_scan)

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopBar(titleText) {
                    AppLog.logDebug("BluetoothScanActivity: onBackPressed()")
                    onBackPressed()
                }
            },
            snackbarHost = {
                SnackbarHost(hostState = scaffoldState.snackbarHostState)
            },
            content = {
                val searchText = viewModel.getDeviceFilter().getScanSerialNumber()
                if (filteredDevices.isEmpty() || searchText.isNotEmpty()) {
                    showScanScreen(
                        this@BluetoothScanActivity,
                        isBluetoothEnabled,
                        isLocationEnabled,
                        isTimeout && viewModel.getScannedRtuSet().isEmpty(),
                        searchText
                    ) { startScan() }
                } else if (viewModel.getIsAddWorkflow()) {
                    BluetoothDeviceList(viewModel.getDeviceFilter().filteredDevicesSharedFlow.value)
                } else {
                    // This lists the view model's matched domain items, not the discovered devices
                    // themselves.
                    RtuDomainItemList(viewModel.getMatchedDomainItems())
                }
            }
        )
    }

    /**
     * Rows get no keys, so they are identified by position only. Each row is a card showing the
     * RTU's details.
     */
    @Composable
    private fun BluetoothDeviceList(devices: List<DiscoveredBluetoothDevice>) {
        LazyColumn {
            items(devices) { device ->
                Card(
                    onClick = { onDeviceClick(device) },
                    modifier = Modifier
                        .height(220.dp)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    elevation = 10.dp
                ) {
                    // Row height is fixed at 220 dp, so the details view must fit that space.
                    RtuDetailsView(device)
                }
            }
        }
    }

    /**
     * The matched item is looked up before branching, but only the domain-item search uses it; if
     * no serial number matches, the posted id is null. The add workflow takes precedence over
     * domain-item search, and when neither flag is set a click does nothing.
     */
    private fun onDeviceClick(device: DiscoveredBluetoothDevice) {
        val matchedDomainItem = viewModel.getMatchedDomainItems()
            .find { it.externalId == device.serialNumber }
        if (viewModel.getIsAddWorkflow()) {
            launchWizardActivity(device)
        } else if (viewModel.getIsDomainItemSearch()) {
            EventBus.getDefault().post(
                DomainItemRef(
                    State.getSession().currentClassificationId,
                    viewModel.getDomainItemTypeData().id,
                    matchedDomainItem?.externalId
                )
            )
        }
    }

    /**
     * One row per matched domain item. A row click posts the same DomainItemRef type that
     * onSelectDomainItemEvent below handles by finishing the activity.
     */
    @Composable
    private fun RtuDomainItemList(rtuDomainItems: List<DomainItemListItem>) {
        LazyColumn {
            items(rtuDomainItems) { item ->
                DomainItemListItem(
                    baseContext,
                    item,
                    // The event carries the session's current classification, the current domain
                    // item type and this item's external id.
                    onItemClick = {
                        EventBus.getDefault().post(
                            DomainItemRef(
                                State.getSession().currentClassificationId,
                                viewModel.getDomainItemTypeData().id,
                                item.externalId
                            )
                        )
                    },
                    onLocateClick = {
                        App.startMapActivity(
                            this@BluetoothScanActivity, State.getSession().currentUserId, State.getSession().currentModuleId,
                            item.geometry, true, item.id, item.workOrderTypeId, false, false, false,
                            item.displayName, FeatureDetailItem.FeatureDetailType.WORK_ORDER
                        )
                    }
                )
            }
        }
    }

    /**
     * Opens the tamper screen. The extras carry the type, the serial number, the whole device
     * object and the add-workflow flag from the view model. finish() removes this screen from the
     * back stack, and onStop then stops the scan.
     */
    private fun launchTamperActivity(device: DiscoveredBluetoothDevice) {
        if (hasBluetoothTamperActivityLaunchBeenRequested) {
            val recorderType = device.rtuType
            val serialNumber = device.serialNumber
            AppLog.logInfo("BluetoothScanActivity: WARNING! Blocking the launch of BluetoothTamperActivity with $recorderType serial number = $serialNumber")
            return
        }
        hasBluetoothTamperActivityLaunchBeenRequested = true
        val recorderType = device.rtuType
        val serialNumber = device.serialNumber
        AppLog.logInfo("BluetoothScanActivity: Launching BluetoothTamperActivity with $recorderType serial number = $serialNumber")
        val intent = Intent(this, BluetoothTamperActivity::class.java)
        intent.putExtra("EXTRA_RECORDER_TYPE", device.rtuType)
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", device.serialNumber)
        intent.putExtra("EXTRA_DEVICE", device)
        intent.putExtra("EXTRA_IS_ADD_WORKFLOW", viewModel.getIsAddWorkflow())
        startActivity(intent)
        finish()
    }

    /**
     * Same pattern as the tamper launch, but it passes the feature id instead of the workflow
     * flag; that id is Long.MIN_VALUE when the launching intent had none.
     */
    private fun launchLiveDataActivity(device: DiscoveredBluetoothDevice) {
        if (hasLiveDataActivityLaunchBeenRequested) {
            val recorderType = device.rtuType
            val serialNumber = device.serialNumber
            AppLog.logInfo("BluetoothScanActivity: WARNING! Blocking the launch of LiveDataActivity with $recorderType serial number = $serialNumber")
            return
        }
        hasLiveDataActivityLaunchBeenRequested = true
        val recorderType = device.rtuType
        val serialNumber = device.serialNumber
        AppLog.logInfo("BluetoothScanActivity: Launching LiveDataActivity with $recorderType serial number = $serialNumber")
        val intent = Intent(this, LiveReadingsActivity::class.java)
        intent.putExtra("EXTRA_RECORDER_TYPE", device.rtuType)
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", device.serialNumber)
        intent.putExtra("EXTRA_DEVICE", device)
        intent.putExtra("EXTRA_FEATURE_ID", viewModel.getFeatureId())
        startActivity(intent)
        finish()
    }

    /**
     * Unlike the tamper launch, both flags are read again from this activity's own intent, not
     * from the view model, and each defaults to true. Example: an intent without
     * EXTRA_IS_BLUETOOTH_MODE gives the wizard true.
     */
    private fun launchWizardActivity(device: DiscoveredBluetoothDevice) {
        if (hasWizardActivityLaunchBeenRequested) {
            val recorderType = device.rtuType
            val serialNumber = device.serialNumber
            AppLog.logInfo("BluetoothScanActivity: WARNING! Blocking the launch of WizardActivity with $recorderType serial number = $serialNumber")
            return
        }
        hasWizardActivityLaunchBeenRequested = true
        val recorderType = device.rtuType
        val serialNumber = device.serialNumber
        AppLog.logInfo("BluetoothScanActivity: Launching WizardActivity with $recorderType serial number = $serialNumber")
        val intent = Intent(this, WizardActivity::class.java)
        intent.putExtra("EXTRA_RECORDER_TYPE", device.rtuType)
        intent.putExtra("EXTRA_RECORDER_SERIAL_NUMBER", device.serialNumber)
        intent.putExtra("EXTRA_DEVICE", device)
        intent.putExtra("EXTRA_IS_ADD_WORKFLOW", getIntent().getBooleanExtra("EXTRA_IS_ADD_WORKFLOW",true))
        intent.putExtra("EXTRA_IS_BLUETOOTH_MODE", getIntent().getBooleanExtra("EXTRA_IS_BLUETOOTH_MODE",true))
        startActivity(intent)
        finish()
    }

    /**
     * Without the permission this does nothing, and the timer is not started either. With it,
     * onDisabled (the same call stopScan uses) runs before the new scan, and then the timeout
     * timer starts again.
     */
    private fun startScan() {
        AppLog.logDebug("BluetoothScanActivity: startScan()")
        if (PermissionChecker.hasPermission(this)) {
            viewModel.onDisabled()
            viewModel.startScan()
            viewModel.getTimeoutTimer().start()
        }
    }

    /**
     * Stops the scan and cancels the timer so that no timeout emission follows a stop.
     */
    private fun stopScan() {
        AppLog.logDebug("BluetoothScanActivity: stopScan()")
        viewModel.onDisabled()
        viewModel.getTimeoutTimer().cancel()
    }

    /**
     * The defaults for missing extras are: an empty serial number, no domain-item search, the add
     * workflow on, live readings off and a feature id of Long.MIN_VALUE.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }
        // A null extra becomes "", which the content branch treats as "no serial search", so the
        // found devices are listed.
        val serialNumber = intent.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER")?:""
        viewModel = ViewModelProvider(this)[BluetoothScanViewModel::class.java]
        // The serial number goes into the device filter, which the found-record collector then
        // asks for a matching device.
        viewModel.getDeviceFilter().setScanSerialNumber(serialNumber)
        viewModel.setIsDomainItemSearch(intent.getBooleanExtra("EXTRA_IS_DOMAIN_ITEM_SEARCH", false))
        viewModel.setIsAddWorkflow(intent.getBooleanExtra("EXTRA_IS_ADD_WORKFLOW", true))
        viewModel.setIsLiveReadingsMode(intent.getBooleanExtra("EXTRA_IS_LIVE_DATA_MODE", false))
        viewModel.setFeatureId(intent.getLongExtra("EXTRA_FEATURE_ID", Long.MIN_VALUE))
        setContent {
            // This runs in composition, so the status-bar colour is set again on each
            // recomposition of this root, matching the blue TopBar.
            window.setStatusBarColor(blue.toArgb())
            // This runs inside the composition, so the permission flag is re-read whenever this
            // root recomposes; a grant reported by onRequestPermissionsResult recomposes it.
            viewModel.bluetoothPermissionGrantedFlow.value = PermissionChecker.hasPermission(this)
            if(viewModel.bluetoothPermissionGrantedFlow.collectAsState().value){
                BluetoothScanScreenContent()
            }else {
                // A request is made only on Android 12 (API S) and later. On older versions the
                // denied screen shows and no request is sent from here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PermissionHelper.requestBluetoothPermissions(this)
                }
                BluetoothPermissionDeniedScreen()
            }
        }
    }

    /**
     * A result counts as granted only when it is non-empty and every entry was granted. An empty
     * array, as from a cancelled request, is treated as a denial and changes nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (!granted) return
        // Request code 1022 marks Bluetooth as enabled and 2022 marks the permission as granted;
        // any other code is ignored.
        when (requestCode) {
            1022 -> viewModel.bluetoothEnabledMutableStateFlow.value = true
            2022 ->
                viewModel.bluetoothPermissionGrantedFlow.value = true
        }
    }

    /**
     * Each return to the foreground restarts the scan and timer, including coming back from the
     * Bluetooth or location settings opened by the status panel.
     */
    override fun onResume() {
        super.onResume()
        startScan()
    }

    /**
     * The event's contents are ignored; any DomainItemRef closes this screen. Being sticky, it
     * also receives an event sent with postSticky before registration. The posts in this file use
     * post, so they reach it only while it is registered.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onSelectDomainItemEvent(event: DomainItemRef) {
        finish()
    }

    /**
     * The scan is stopped before super.onStop, so scanning and the timer end whenever the activity
     * leaves the screen; onResume restarts them.
     */
    override fun onStop() {
        stopScan()
        super.onStop()
    }

    companion object
}

/**
 * The blue Row behind the TopAppBar gives a full-width bar that matches the status bar colour set
 * in onCreate. The title is drawn at 20 sp in a column; the back arrow runs [onBack].
 */
@Composable
private fun TopBar(titleText: String, onBack: () -> Unit) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .background(color = blue)

) {
    TopAppBar(
        title = {
            Column {
                Text(titleText, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The back arrow has an empty content description.
                Icon(Icons.Filled.ArrowBack, "")
            }
        },
        contentColor = Color.White,
        backgroundColor = blue,
        modifier = Modifier.fillMaxWidth(1f)
    )
}

/**
 * The scan state shown in place of a device list, for the scan screen and the Bluetooth tamper
 * screen alike: Bluetooth off, location off, a timed-out scan with [onRetry] to scan again, or the
 * scan in progress for [searchText] (the serial number looked for, when one is given).
 */
@Composable
fun showScanScreen(
    activity: Activity,
    isBluetoothEnabled: Boolean,
    isLocationEnabled: Boolean,
    isTimeout: Boolean,
    searchText: String,
    onRetry: () -> Unit = {}
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The checks are made in order, so Bluetooth is checked first: with both Bluetooth and
        // location off, only the Bluetooth panel shows.
        when {
            !isBluetoothEnabled -> ScanStateLayout(
                title = stringResource(R.string.rtu_bluetooth_disabled_title),
                description = stringResource(R.string.rtu_bluetooth_disabled_info),
                actionTitle = stringResource(R.string.enable_action)
            ) { activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) }
            !isLocationEnabled -> ScanStateLayout(
                title = stringResource(R.string.location_permission_title),
                description = stringResource(R.string.location_permission_info),
                actionTitle = stringResource(R.string.location_permission_action)
            ) { activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            // Retry calls the caller's onRetry, which defaults to doing nothing, so callers that
            // pass no lambda get a button with no effect.
            isTimeout -> ScanStateLayout(
                title = stringResource(R.string.rtu_bluetooth_le_scan_time_out),
                description = stringResource(R.string.rtu_bluetooth_le_scan_time_out_hint),
                actionTitle = stringResource(R.string.rtu_bluetooth_le_scan_again),
                onAction = onRetry
            )
            else -> ScanStateLayout(
                title = stringResource(R.string.rtu_scanning_by_bluetooth),
                description = if (searchText.isEmpty()) stringResource(R.string.rtu_scan_this_could_take)
                    else "$searchText\n" + stringResource(R.string.rtu_scan_this_could_take),
                actionTitle = null
            )
        }
    }
}

/**
 * An action title of null shows a spinner instead of the action button.
 */
@Composable
private fun ScanStateLayout(title: String, description: String, actionTitle: String?, onAction: () -> Unit = {}) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, textAlign = TextAlign.Center, style = MaterialTheme.typography.h6)
        Spacer(modifier = Modifier.height(8.dp))
        Text(description, textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
        Spacer(modifier = Modifier.height(32.dp))
        // With no action there is nothing to press, so the spinner marks an ongoing scan.
        if (actionTitle == null) {
            CircularProgressIndicator()
        } else {
            // RoundedCornerShape(50) is a 50 percent radius, which gives the button pill-shaped
            // ends.
            OutlinedButton(onClick = onAction, shape = RoundedCornerShape(50)) {
                Text(actionTitle, style = MaterialTheme.typography.button)
            }
        }
    }
}
