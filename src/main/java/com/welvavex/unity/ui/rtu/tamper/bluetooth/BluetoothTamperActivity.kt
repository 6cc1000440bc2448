/*
 * Runs the Bluetooth tamper screen for one RTU: a view model built from the launching intent
 * drives the call, and this activity turns its state flows into Compose UI. onCreate collects each
 * flow through produceState and hands the values to BluetoothTamperScreenContent, which picks the
 * tamper layout or the scan screen's state view and shows a snackbar once the process succeeds or
 * a call fails. The status texts, the RTU image and the call status bar all use the same failure
 * test, isCallFailed, so they agree on what counts as failed. Pressing Done records a timestamp
 * and requests an online sync. The sticky sync-complete event is then checked against that
 * timestamp, and a matching work order finishes the screen and, in the add workflow, opens that
 * work order's detail.
 */
package com.welvavex.unity.ui.rtu.tamper.bluetooth

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.tamper.TamperActivity
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.telog.TelogProtocolService
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.SyncCompleteEvent
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.DomainItemListBuilder
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ui.compose.composables.DefaultSnackbar
import com.welvavex.unity.ui.compose.composables.ProgressDialog
import com.welvavex.unity.ui.compose.composables.SnackbarType
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.ProcessState
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.ResponseState
import com.welvavex.unity.ui.rtu.tamper.bluetooth.BluetoothTamperViewModel.TamperState
import com.welvavex.unity.ui.rtu.scan.showScanScreen
import com.welvavex.unity.ui.rtu.tamper.composables.CallStatusBar
import com.welvavex.unity.ui.rtu.tamper.composables.RtuImageView
import com.welvavex.unity.ui.rtu.tamper.composables.TamperMessageView
import com.welvavex.unity.ui.rtu.theme.DividerColor
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.theme.StatusBarColor
import com.welvavex.unity.ui.sync.SyncProgress
import com.welvavex.unity.util.ResourceUtil
import com.welvavex.unity.ws.SyncBroadcastReceiver2
import kotlinx.coroutines.launch
import modem.DeviceEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps no UI state of its own apart from the view model: every value the screen reads comes from
 * the view model's flows, the intent extras it was built from, or the shared sync progress flow,
 * and lastRefreshNanos is the only view model field written here.
 */
class BluetoothTamperActivity : TamperActivity() {

    /**
     * Built lazily on first access by the factory from the launching intent's extras. Missing
     * strings become empty, missing booleans become false, and a missing recorder destination
     * falls back to TelogProtocolService's default. The device is read from the extras bundle and
     * cast to DiscoveredBluetoothDevice. The viewModels delegate keeps the same instance across
     * configuration changes, so these extras are read only when a new view model is created.
     */
    private val viewModel: BluetoothTamperViewModel by viewModels {
       BluetoothTamperViewModelFactory(
            application = application,
            recorderId = intent.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER") ?: "",
            device = intent.extras?.get("EXTRA_DEVICE") as DiscoveredBluetoothDevice,
            recorderDestination = intent.getStringExtra("EXTRA_RECORDER_DESTINATION") ?: TelogProtocolService.getDefaultDestination(),
            isConfigureApn = intent.getBooleanExtra("EXTRA_IS_CONFIGURE_APN", false),
            apn = intent.getStringExtra("EXTRA_APN") ?: "",
            apnUsername = intent.getStringExtra("EXTRA_APN_USERNAME") ?: "",
            apnPassword = intent.getStringExtra("EXTRA_APN_PASSWORD") ?: "",
            isEnableDormantMode = intent.getBooleanExtra("EXTRA_ENABLE_DORMANT_MODE", false),
            isAddWorkFlow = intent.getBooleanExtra("EXTRA_IS_ADD_WORKFLOW", false)
        )
    }

    /**
     * Landscape layout: the RTU image and messages sit in a fixed 290dp left panel, then a 1dp
     * divider, then the modem status and call status bar fill the rest. It takes the same six
     * values as the portrait layout.
     */
    @Composable
    private fun BluetoothTamperLandscapeScreen(
        modemStatus: DeviceEvent,
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        tamperState: TamperState,
        callStatusState: ResponseState,
        callStatusMessage: String
    ) {
        // Any one of the three failure conditions in isCallFailed switches the image, title and
        // bar to their failed look, even while processState itself has not changed.
        val verifyCommunicationFailed = isCallFailed(enableDormantModeState, tamperState, callStatusState)

        Row(
            modifier = Modifier.fillMaxSize()
        ) {
            // Left panel
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(290.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {
                    // Landscape spacing: no space above the 120dp image, 16dp below it, texts
                    // padded by 22dp.
                    Spacer(modifier = Modifier.height(0.dp))
                    RtuImageView(
                        120f,
                        viewModel.device.rtuType,
                        processState == ProcessState.SUCCESS,
                        verifyCommunicationFailed
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The button calls resetState on the view model. The status text checks
                    // success first, then failure, and otherwise falls back to the
                    // calling-destination message.
                    TamperMessageView(
                        status = buildStatusMessage(processState, enableDormantModeState, tamperState, callStatusState),
                        title = buildCommunicationStatus(processState, verifyCommunicationFailed),
                        verifyCommunicationFailed = verifyCommunicationFailed,
                        horizontalPadding = 22.dp,
                        onButtonClick = { viewModel.resetState() }
                    )
                }
            }

            // Divider
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(DividerColor)
            )

            // Right panel
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxSize()
            ) {
                LazyColumn(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(bottom = 50.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    item {
                        ModemStatusView(modemStatus)
                    }
                }
                // Composed after the list in the same Box, so where the two overlap it is drawn on
                // top of the list.
                CallStatusBar(
                    processState == ProcessState.SUCCESS,
                    verifyCommunicationFailed,
                    callStatusMessage
                )
            }
        }
    }

    /**
     * Portrait layout: one centred scrolling column holds the image, messages, a divider and the
     * modem status, with the call status bar drawn over it in the same Box. Unlike landscape, no
     * horizontalPadding is passed, so TamperMessageView uses its own default.
     */
    @Composable
    private fun BluetoothTamperPortraitScreen(
        modemStatus: DeviceEvent,
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        tamperState: TamperState,
        callStatusState: ResponseState,
        callStatusMessage: String
    ) {
        val verifyCommunicationFailed = isCallFailed(enableDormantModeState, tamperState, callStatusState)

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Every child sits in a single LazyColumn item, so the whole column scrolls as one
            // block rather than as separate lazy items.
            LazyColumn(
                modifier = Modifier
                    .align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {
                    // Portrait: 68dp above the 160dp image and 29dp below, the message view's own
                    // text padding, then a divider, the modem status and 74dp at the end.
                    Spacer(modifier = Modifier.height(68.dp))
                    RtuImageView(
                        160f,
                        viewModel.device.rtuType,
                        processState == ProcessState.SUCCESS,
                        verifyCommunicationFailed
                    )
                    Spacer(modifier = Modifier.height(29.dp))
                    TamperMessageView(
                        status = buildStatusMessage(processState, enableDormantModeState, tamperState, callStatusState),
                        title = buildCommunicationStatus(processState, verifyCommunicationFailed),
                        verifyCommunicationFailed = verifyCommunicationFailed,
                        onButtonClick = { viewModel.resetState() }
                    )
                    Divider(modifier = Modifier.padding(horizontal = 16.dp), color = TelogColors.greyLight)
                    ModemStatusView(modemStatus)
                    Spacer(modifier = Modifier.height(74.dp))
                }
            }
            // Drawn after the LazyColumn inside the Box, so it layers over the scrolling content.
            CallStatusBar(
                processState == ProcessState.SUCCESS,
                verifyCommunicationFailed,
                callStatusMessage
            )
        }
    }

    /**
     * Chooses the layout from the current configuration's orientation on each recomposition.
     * Anything other than portrait, including an undefined orientation, gets the landscape layout.
     * LocalConfiguration changes on rotation, so the layout swaps without touching view model
     * state.
     */
    @Composable
    private fun BluetoothTamperScreen(
        modemStatus: DeviceEvent,
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        tamperState: TamperState,
        callStatusState: ResponseState,
        callStatusMessage: String
    ) {
        val configuration = LocalConfiguration.current
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            BluetoothTamperPortraitScreen(
                modemStatus = modemStatus,
                processState = processState,
                enableDormantModeState = enableDormantModeState,
                tamperState = tamperState,
                callStatusState = callStatusState,
                callStatusMessage = callStatusMessage
            )
        } else {
            BluetoothTamperLandscapeScreen(
                modemStatus = modemStatus,
                processState = processState,
                enableDormantModeState = enableDormantModeState,
                tamperState = tamperState,
                callStatusState = callStatusState,
                callStatusMessage = callStatusMessage
            )
        }
    }

    /**
     * Wraps the tamper layout in the scaffold, top bar, snackbar and sync progress dialog. Success
     * and failure are tested here again, separately from the layouts, to decide which snackbar to
     * show.
     */
    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    private fun BluetoothTamperScreenContent(
        isBluetoothEnabled: Boolean,
        isLocationEnabled: Boolean,
        modemStatus: DeviceEvent,
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        tamperState: TamperState,
        callStatusState: ResponseState,
        callStatusMessage: String,
        syncProgress: SyncProgress?
    ) {
        // Remembered across recompositions. It owns the SnackbarHostState that both the snackbar
        // effects and DefaultSnackbar's dismiss act on.
        val scaffoldState = rememberScaffoldState()
        val scope = rememberCoroutineScope()
        // Saveable, so the chosen snackbar type survives a configuration change such as rotation.
        // It starts at SUCCESS; both show functions overwrite it before their snackbar appears.
        var snackbarTypeState by rememberSaveable { mutableStateOf(SnackbarType.SUCCESS) }
        // The add workflow titles the screen as adding a new RTU; otherwise the title names a
        // tamper call.
        val titleResId = if (viewModel.isAddWorkFlow) {
            R.string.rtu_add_a_new
        } else {
            R.string.rtu_action_tamper_a_call
        }
        val title = ResourceUtil.getString(titleResId)

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                drawTopBar(title, processState)
            },
            // The scaffold's own snackbar slot stays empty: the snackbar is the DefaultSnackbar
            // drawn over the screen below.
            snackbarHost = {},
            content = { innerPadding ->
                // The tamper screen needs both Bluetooth and location on; if either is off, the
                // scan screen's state view is shown instead.
                if (isBluetoothEnabled && isLocationEnabled) {
                    // The scaffold's inner padding keeps the content below the top bar. The
                    // snackbar is aligned to the bottom of this same Box, so it sits over the
                    // layout.
                    Box(modifier = Modifier.padding(innerPadding).fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        BluetoothTamperScreen(
                            modemStatus = modemStatus,
                            processState = processState,
                            enableDormantModeState = enableDormantModeState,
                            tamperState = tamperState,
                            callStatusState = callStatusState,
                            callStatusMessage = callStatusMessage
                        )
                        // Styled by snackbarTypeState, which the setType callback of showSnackbar
                        // updates before each message. Dismissing from here ends the pending
                        // showSnackbar call.
                        DefaultSnackbar(
                            snackbarTypeState,
                            snackbarHostState = scaffoldState.snackbarHostState,
                            modifier = Modifier.align(Alignment.BottomCenter),
                            onDismiss = { scaffoldState.snackbarHostState.currentSnackbarData?.dismiss() }
                        )
                    }
                } else {
                    // Replaces the whole layout while either switch is off. The flags come from
                    // flows collected in onCreate, so turning the setting back on brings the
                    // tamper layout back without leaving the screen.
                    showScanScreen(this, isBluetoothEnabled, isLocationEnabled, false, "")
                }
            }
        )

        // While a sync is running, the progress dialog replaces any snackbar change. Otherwise
        // success is checked before failure, as in the status text. Each branch launches its
        // effect once when it is entered, not on every recomposition. That effect drops the
        // snackbar on screen, records the new type and shows the result.
        if (syncProgress != null) {
            // While the dialog is shown, the when block below is not composed. A snackbar effect
            // that is already running therefore leaves composition and is cancelled. When progress
            // returns to null and the state is unchanged, the branch enters composition again and
            // its snackbar is shown again.
            ProgressDialog(syncProgress)
        } else {
            when {
                // Success wins over failure: with processState SUCCESS and a failed dormant-mode
                // response, only the call-completed snackbar is shown.
                processState == ProcessState.SUCCESS -> {
                    // showSnackbar suspends while the snackbar is up, so this effect stays active
                    // until the snackbar is dismissed or the branch leaves composition.
                    LaunchedEffect(Unit) {
                        showSnackbar(scaffoldState, R.string.rtu_call_completed) { snackbarTypeState = SnackbarType.SUCCESS }
                    }
                }
                isCallFailed(enableDormantModeState, tamperState, callStatusState) -> {
                    // Keyed on Unit, so moving from one failure cause to another while staying in
                    // this branch does not relaunch it. Only leaving the branch and entering it
                    // again does.
                    LaunchedEffect(Unit) {
                        showSnackbar(scaffoldState, R.string.rtu_call_failed) { snackbarTypeState = SnackbarType.ERROR }
                    }
                }
            }
        }
    }

    /**
     * Formats the resource with the value as its argument and colours only that value: red when
     * isError, black otherwise, bold in both cases. The span starts where the value first appears
     * in the formatted string. For a format like "Power: %1$s" and the value "ON", the full text
     * is "Power: ON", valueStart is 7, and the bold span covers 7 to 9.
     */
    @Composable
    private fun ModemStatusRow(
        resourceId: Int,
        text: String,
        isError: Boolean = false
    ) {
        val fullText = stringResource(resourceId, text)
        val valueStart = fullText.indexOf(text)

        // Create annotated string with colored value
        val annotatedText = AnnotatedString(
            fullText,
            listOf(
                AnnotatedString.Range(
                    SpanStyle(
                        color = if (isError) Color.Red else Color.Black,
                        fontWeight = FontWeight.Bold
                    ),
                    valueStart,
                    valueStart + text.length
                )
            )
        )

        Text(
            text = annotatedText,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        )
    }

    /**
     * Lists the modem's call information as labelled rows spaced 4dp apart under an 18sp header.
     * Only power, registration, signal and connection status pass their isError flag; ESN, SIM,
     * APN, IP address and carrier always render in black.
     */
    @Composable
    private fun ModemStatusView(modemStatus: DeviceEvent) {
        Spacer(modifier = Modifier.height(16.dp))

        // Header
        Text(
            text = ResourceUtil.getString(R.string.rtu_modem_status_label_call_information),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            fontSize = 18.sp,
            textAlign = TextAlign.Start,
            lineHeight = 24.sp
        )
        Spacer(modifier = Modifier.height(4.dp))

        // Status items
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_power, text = modemStatus.power.value, isError = modemStatus.power.isError)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_registration, text = modemStatus.registration.value, isError = modemStatus.registration.isError)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_esn, text = modemStatus.esn.value)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_sim, text = modemStatus.simCardId.value)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_apn, text = modemStatus.apn.value)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_signal, text = modemStatus.signal.value, isError = modemStatus.signal.isError)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_ip_address, text = modemStatus.ipAddress.value)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_carrier, text = modemStatus.carrier.value)
        Spacer(modifier = Modifier.height(4.dp))
        ModemStatusRow(resourceId = R.string.rtu_modem_status_label_status, text = modemStatus.connectionStatus.value, isError = modemStatus.connectionStatus.isError)
    }

    /** Builds the status message text for the current tamper state. */
    private fun buildStatusMessage(
        state: ProcessState,
        responseState: ResponseState,
        tamperState: TamperState,
        verifyCommunicationState: ResponseState
    ): String {
        // Success is tested first, so a failure flag left over from an earlier step cannot
        // override it. The success text then depends on two intent flags, giving four variants;
        // for example, the add workflow with dormant mode enabled gives the
        // added-and-put-to-dormant text.
        return when {
            state == ProcessState.SUCCESS -> {
                if (viewModel.isEnableDormantMode) {
                    if (viewModel.isAddWorkFlow) {
                        ResourceUtil.getString(R.string.rtu_added_successfully_and_put_to_dormant_mode)
                    } else {
                        ResourceUtil.getString(R.string.tamper_call_completed_successfully_with_dormant_mode)
                    }
                } else {
                    if (viewModel.isAddWorkFlow) {
                        ResourceUtil.getString(R.string.rtu_added_successfully)
                    } else {
                        ResourceUtil.getString(R.string.tamper_call_completed_successfully)
                    }
                }
            }
            isCallFailed(responseState, tamperState, verifyCommunicationState) -> {
                ResourceUtil.getString(R.string.rtu_tamper_failed_message)
            }
            else -> {
                // Every state that is neither success nor failure, including idle and in-progress
                // ones, shows the calling text with the recorder destination formatted into it.
                // That destination is the intent value or the service default. This branch uses
                // the activity's getString with a format argument instead of ResourceUtil.
                getString(R.string.rtu_tamper_calling_destination, viewModel.recorderDestination)
            }
        }
    }
    
    /** Builds the communication verification status message. */
    private fun buildCommunicationStatus(
        state: ProcessState,
        verifyCommunicationFailed: Boolean
    ): String {
        // Same precedence as buildStatusMessage: success first, then the failure flag the caller
        // computed with isCallFailed, then the in-progress title.
        return when {
            state == ProcessState.SUCCESS -> {
                ResourceUtil.getString(R.string.rtu_communication_verified)
            }

            verifyCommunicationFailed -> {
                ResourceUtil.getString(R.string.rtu_communication_failed)
            }

            else -> {
                ResourceUtil.getString(R.string.rtu_verifying_communication)
            }
        }
    }

    /**
     * Opens the work order detail for the first matched item only. The caller makes sure the list
     * is not empty before calling, since the index access needs at least one element.
     */
    private fun openWorkOrderDetail(matchedDomainItems: List<DomainItemListItem>) {
        Intent(this, WorkOrderDetailScreen::class.java).apply {
            // The user and module come from the global State singleton at the moment of the call,
            // not from this activity's intent.
            putExtra("EXTRA_CURRENT_USER_ID", State.getInstance().currentUserId)
            putExtra("EXTRA_CURRENT_MODULE_ID", State.getInstance().currentModuleId)
            putExtra("EXTRA_WORK_ORDER_ID", matchedDomainItems[0].id)
            putExtra("EXTRA_WORK_ORDER_TYPE_ID", matchedDomainItems[0].workOrderTypeId)
            // The FeatureDetailItem is built from the same work order id as EXTRA_WORK_ORDER_ID.
            putExtra(
                "EXTRA_FEATURE_DETAIL",
                FeatureDetailItem(
                    matchedDomainItems[0].id
                )
            )
            // Tells the detail screen whether to show the RTU-added message. From the one caller
            // here it is always true, because that caller only opens the detail in the add
            // workflow.
            putExtra("EXTRA_SHOW_RTU_ADDED_SUCCESSFULLY_MESSAGE", viewModel.isAddWorkFlow)
            startActivity(this)
        }
    }
    
    /**
     * A call counts as failed if the dormant-mode response or the call-status verification
     * reported FAILURE, or if the tamper state is one of the three link-lost states. processState
     * is not consulted, so success only wins where a caller tests it first, as the status builders
     * and the snackbar choice do.
     */
    private fun isCallFailed(
        responseState: ResponseState,
        tamperState: TamperState,
        verifyState: ResponseState
    ): Boolean {
        return responseState == ResponseState.FAILURE ||
            tamperState == TamperState.DISCONNECTED_BTLE ||
            tamperState == TamperState.TELOG_PROTOCOL_COMMUNICATION_FAILED ||
            tamperState == TamperState.CONNECTION_FAILED_BTLE ||
            verifyState == ResponseState.FAILURE
    }

    /**
     * The app bar: the title with the RTU ("name (type)") below it, back, and "Done" once the
     * process has succeeded.
     */
    @Composable
    private fun drawTopBar(title: String, processState: ProcessState) {
        TopAppBar(
            title = {
                Column {
                    Text(title, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    // Plain string concatenation: a device named "RTU-7" with type "X" shows as
                    // "RTU-7 (X)".
                    Text(viewModel.device.name + " (" + viewModel.device.rtuType + ")", fontSize = 14.sp, fontWeight = FontWeight.Normal)
                }
            },
            navigationIcon = {
                IconButton(onClick = { handleBackAction() }) {
                    Icon(Icons.Filled.ArrowBack, "")
                }
            },
            actions = {
                if (processState == ProcessState.SUCCESS) {
                    // Shown only while processState is SUCCESS; any other state, including a later
                    // reset, removes the button.
                    Button(onClick = { handleDoneAction() }, modifier = Modifier.fillMaxHeight()) {
                        Text(ResourceUtil.getString(R.string.rtu_done), color = Color.White)
                    }
                }
            }
        )
    }

    /**
     * With the link down or failed (DISCONNECTED_BTLE, TELOG_PROTOCOL_COMMUNICATION_FAILED,
     * CONNECTION_FAILED_BTLE) back leaves at once; while still connected the user is asked to
     * confirm cancelling the tamper.
     */
    private fun handleBackAction() {
        AppLog.logDebug("BluetoothTamperActivity: onBackPressed()")
        // Reads the tamper flow's current value directly instead of the collected Compose state,
        // so it sees the latest value even if no recomposition has happened since it changed.
        if (viewModel.tamperStateFlow.value != TamperState.DISCONNECTED_BTLE
            && viewModel.tamperStateFlow.value != TamperState.TELOG_PROTOCOL_COMMUNICATION_FAILED
            && viewModel.tamperStateFlow.value != TamperState.CONNECTION_FAILED_BTLE
        ) {
            showCancelDialog()
        } else {
            onBackPressed()
        }
    }

    /**
     * Stores the refresh time, then syncs: onSyncCompleteEvent takes only syncs completed after it.
     */
    private fun handleDoneAction() {
        AppLog.logInfo("BluetoothTamperActivity: 'Done' Action Clicked")
        // Pressing Done again overwrites this stamp, so only a sync that completes after the
        // latest press counts. nanoTime is monotonic within the running process, so wall-clock
        // changes do not move the stamp.
        viewModel.lastRefreshNanos = System.nanoTime()
        requestOnlineSync()
    }

    /**
     * Dismisses the snackbar on screen first (showSnackbar would wait for it), sets the type so
     * DefaultSnackbar styles the new one, then shows the message.
     */
    private suspend fun showSnackbar(scaffoldState: ScaffoldState, messageId: Int, setType: () -> Unit) {
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
        setType()
        // Suspends until the snackbar is dismissed or the calling effect is cancelled.
        scaffoldState.snackbarHostState.showSnackbar(ResourceUtil.getString(messageId))
    }

    /**
     * The lint suppression covers reading each flow's .value as the initial state. That read only
     * seeds produceState before collection starts.
     */
    @SuppressLint("StateFlowValueCalledInComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On devices without Bluetooth LE, a short toast is shown and the activity is asked to
        // finish.
        if (!this.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }

        setContent {
            // Runs inside the setContent lambda, so it is applied when the content first composes
            // and again whenever that outer lambda recomposes. FLAG_KEEP_SCREEN_ON stops the
            // display from sleeping while this window is visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.setStatusBarColor(StatusBarColor.toArgb())
            // Each produceState starts from the flow's current value, so the first frame already
            // shows real state. It then collects until this composition leaves, and each new value
            // recomposes only the code that reads that state.
            val bluetoothEnabledState = produceState(initialValue = viewModel.bluetoothEnabledStateFlow.value) {
                viewModel.bluetoothEnabledStateFlow.collect { value = it }
            }
            val locationEnabledState = produceState(initialValue = viewModel.locationEnabledStateFlow.value) {
                viewModel.locationEnabledStateFlow.collect { value = it }
            }
            val modemStatusState = produceState(initialValue = viewModel.modemStatusStateFlow.value) {
                viewModel.modemStatusStateFlow.collect { value = it }
            }
            val processState = produceState(initialValue = viewModel.processStateFlow.value) {
                viewModel.processStateFlow.collect {
                    // Some states are logged under a different label than their enum name
                    when (it) {
                        ProcessState.GET_CALL_STATUS_UPDATE_TIME -> AppLog.logInfo("ProcessState: GET_CALL_STATUS_1")
                        ProcessState.PENDING_RECORDER_ENABLE_DORMANT_MODE -> AppLog.logInfo("ProcessState: ENABLE_DORMANT_MODE_REQUEST")
                        ProcessState.GET_CALL_STATUS_BLUETOOTH_TAMPER -> AppLog.logInfo("ProcessState: GET_CALL_STATUS_2")
                        else -> AppLog.logInfo("ProcessState: ${it.name}")
                    }
                    // The log line is written before the value is published, so the log order
                    // follows the order in which the states arrived.
                    value = it
                }
            }
            // Every emission is logged. A StateFlow does not emit a value equal to its current
            // one, so each log line marks an actual change.
            val enableDormantModeState = produceState(initialValue = viewModel.enableDormantModeStateFlow.value) {
                viewModel.enableDormantModeStateFlow.collect {
                    AppLog.logInfo("DORMANT_MODE_REQUEST: ${it.name}")
                    value = it
                }
            }
            val tamperState = produceState(initialValue = viewModel.tamperStateFlow.value) {
                viewModel.tamperStateFlow.collect {
                    AppLog.logInfo("TAMPER: ${it.name}")
                    value = it
                }
            }
            val callStatusState = produceState(initialValue = viewModel.callStatusStateFlow.value) {
                viewModel.callStatusStateFlow.collect {
                    AppLog.logInfo("CALL STATUS: ${it.name}")
                    value = it
                }
            }
            // The text shown in the call status bar comes from the view model's output message
            // flow.
            val callStatusMessage = produceState(initialValue = viewModel.outputMessageStateFlow.value) {
                viewModel.outputMessageStateFlow.collect { value = it }
            }
            // The sync progress flow is shared, not owned by this screen. A non-null value shows
            // the progress dialog.
            val syncProgress = produceState(initialValue = SyncBroadcastReceiver2.progressFlow.value) {
                SyncBroadcastReceiver2.progressFlow.collect { value = it }
            }
            // All nine values are read here, so a change in any of the flows recomposes the
            // content with the new set of values.
            TelogTheme {
                BluetoothTamperScreenContent(
                    isBluetoothEnabled = bluetoothEnabledState.value,
                    isLocationEnabled = locationEnabledState.value,
                    modemStatus = modemStatusState.value,
                    processState = processState.value,
                    enableDormantModeState = enableDormantModeState.value,
                    tamperState = tamperState.value,
                    callStatusState = callStatusState.value,
                    callStatusMessage = callStatusMessage.value,
                    syncProgress = syncProgress.value
                )
            }
        }
    }

    /**
     * Called on the main thread by EventBus. After a sync started by Done, it looks up work orders
     * for this recorder under the work order type of the current classification. A match ends the
     * tamper screen, and in the add workflow it also posts the opening of the first match's
     * detail.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSyncCompleteEvent(syncCompleteEvent: SyncCompleteEvent) {
        // The subscription is sticky, so the last SyncCompleteEvent is delivered as soon as this
        // activity registers. Only a sync that finished after this screen's own request counts. A
        // lastRefreshNanos of 0 means no request was made, so even a fresh event is ignored then.
        if (syncCompleteEvent.isNewerThan(viewModel.lastRefreshNanos) && viewModel.lastRefreshNanos > 0L) {
            // The recorder id from the intent is the only destination value passed to the list
            // builder.
            val destinationTypes = arrayListOf(viewModel.recorderId)
            // A null result from the builder is treated the same as no matches.
            val matchedDomainItems: List<DomainItemListItem> = DomainItemListBuilder.buildListItems(
                destinationTypes,
                FormDefinitionStore.findWorkOrderTypeByClassification(
                    State.getInstance().currentClassificationId
                ).id
            ) ?: emptyList()

            // With no match, nothing happens: the screen stays open and lastRefreshNanos keeps its
            // value, so a later sync event can still match.
            if (matchedDomainItems.isNotEmpty()) {
                if (viewModel.isAddWorkFlow) {
                    // The detail screen is opened through Platform's post instead of directly,
                    // while finish() below runs within this handler.
                    Platform.getInstance<Platform>().post {
                        openWorkOrderDetail(matchedDomainItems)
                    }
                }
                // Runs in both workflows once a match is found.
                finish()
            }
        }
    }
}
