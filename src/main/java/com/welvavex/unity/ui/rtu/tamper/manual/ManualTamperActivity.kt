/*
 * Runs the screen for a manual tamper call to an RTU recorder, or for adding one, as Compose UI.
 * Settings come from the intent extras through the view model factory. In onCreate, the view
 * model's state flows and the sync progress flow become Compose state, which goes down through
 * ManualTamperScreenContent to a portrait or landscape layout. The status texts, snackbars and
 * top-bar actions are all derived from three states: process, dormant mode and call status.
 * Pressing Done records a timestamp and requests a sync. A later sync-complete event then looks up
 * work orders for the recorder, may open the first one, and finishes the activity.
 */
package com.welvavex.unity.ui.rtu.tamper.manual

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.common.Platform
import com.welvavex.telog.TelogProtocolService
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.SyncCompleteEvent
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FeatureDetailItem
import com.welvavex.unity.db.work.DomainItemListBuilder
import com.welvavex.unity.ui.WorkOrderDetailScreen
import com.welvavex.unity.ui.compose.composables.DefaultSnackbar
import com.welvavex.unity.ui.compose.composables.ProgressDialog
import com.welvavex.unity.ui.compose.composables.SnackbarType
import com.welvavex.unity.ui.rtu.tamper.composables.RtuImageView
import com.welvavex.unity.ui.rtu.tamper.composables.TamperMessageView
import com.welvavex.unity.ui.rtu.tamper.composables.CallStatusBar
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ProcessState
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ResponseState
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.ui.rtu.theme.blue
import com.welvavex.unity.ui.rtu.theme.greyLight
import com.welvavex.unity.ui.sync.SyncProgress
import com.welvavex.unity.util.getString2
import com.welvavex.unity.ws.SyncBroadcastReceiver2
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.tamper.TamperActivity

/**
 * The activity builds on TamperActivity and takes onBackPressed, showCancelDialog and
 * requestOnlineSync from it; the rest of its state lives in ManualTamperViewModel.
 */
class ManualTamperActivity : TamperActivity() {

    /**
     * The factory lambda runs lazily, on the first access to viewModel, and reads the intent at
     * that moment. A missing string extra becomes an empty string, and a missing destination falls
     * back to TelogProtocolService.getDefaultDestination(). Both boolean flags default to false,
     * so a bare intent starts a plain tamper call without dormant mode.
     */
    private val viewModel: ManualTamperViewModel by viewModels {
        ManualTamperViewModelFactory(
            application = application,
            recorderId = intent.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER") ?: "",
            rtuType = intent.getStringExtra("EXTRA_RECORDER_TYPE") ?: "",
            recorderDestination = intent.getStringExtra("EXTRA_RECORDER_DESTINATION") ?: TelogProtocolService.getDefaultDestination(),
            isEnableDormantMode = intent.getBooleanExtra("EXTRA_ENABLE_DORMANT_MODE", false),
            isAddWorkFlow = intent.getBooleanExtra("EXTRA_IS_ADD_WORKFLOW",false)
        )
    }

    /**
     * In landscape the layout is split into three parts: a fixed 290dp column holding the image
     * and texts, a 1dp divider line, and the call status bar filling the rest of the width.
     */
    @Composable
    private fun ManualTamperLandscapeScreen(
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        callStatusState: ResponseState,
        callStatusMessage: String
    ) {
        Row(
            modifier = Modifier.fillMaxSize()
        ) {
            // A LazyColumn with a single item lets drawItem scroll when its content is taller than
            // the screen height.
            LazyColumn(modifier = Modifier
                .fillMaxHeight()
                .width(290.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                item {
                    drawItem(processState,
                        callStatusState,
                        enableDormantModeState
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(greyLight)
            )
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxSize()
            ) {
                // The status bar gets two flags and the message. The first flag is true only when
                // the process succeeded, and the second only when the call status failed.
                CallStatusBar(
                    processState == ProcessState.SUCCESS,
                    callStatusState == ResponseState.FAILURE,
                    callStatusMessage,
                )
            }
        }
    }

    /**
     * In portrait everything shares one Box. CallStatusBar is declared after the list, so it is
     * drawn on top of it.
     */
    @Composable
    private fun ManualTamperPortraitScreen(
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        callStatusState: ResponseState,
        callStatusMessage: String
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            LazyColumn(modifier = Modifier.align(Alignment.TopCenter), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                item {
                    drawItem(processState,
                        callStatusState,
                        enableDormantModeState
                    )
                }
            }

            CallStatusBar(
                processState == ProcessState.SUCCESS,
                callStatusState == ResponseState.FAILURE,
                callStatusMessage
            )
        }
    }

    @Composable
    private fun ManualTamperScreen(
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        callStatusState: ResponseState,
        callStatusMessage: String
    ) {
        val configuration = LocalConfiguration.current
        // Only ORIENTATION_PORTRAIT picks the portrait layout; every other orientation value falls
        // through to landscape.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ManualTamperPortraitScreen(processState, enableDormantModeState, callStatusState, callStatusMessage)
        } else {
            ManualTamperLandscapeScreen(processState, enableDormantModeState, callStatusState, callStatusMessage)
        }
    }

    /**
     * The lint suppression covers the scope.launch calls made directly in the composable body.
     * These run again on every recomposition that reaches the success or failure branch, and each
     * show function dismisses the current snackbar before showing its own.
     */
    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    private fun ManualTamperScreenContent(
        processState: ProcessState,
        enableDormantModeState: ResponseState,
        callStatusState: ResponseState,
        callStatusMessage: String,
        syncProgress: SyncProgress?) {
        val scaffoldState = rememberScaffoldState()
        val scope = rememberCoroutineScope()
        // Survives configuration changes so the snackbar style is kept on rotation. It starts at
        // SUCCESS until a show call reports one.
        var snackbarTypeState by rememberSaveable { mutableStateOf(SnackbarType.SUCCESS) }
        // The title depends only on isAddWorkFlow: adding an RTU uses rtu_add_a_new, while a
        // tamper call on an existing recorder uses rtu_action_tamper_a_call.
        val title = getString2(if (viewModel.isAddWorkFlow) {R.string.rtu_add_a_new} else {R.string.rtu_action_tamper_a_call})
        val recorderLabel = viewModel.recorderId
        val rtuType = if (viewModel.rtuType.isNotEmpty()) viewModel.rtuType else null

        // The top bar reacts to processState, so the Done button appears when it turns SUCCESS
        // without anything else being redrawn.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                drawTopBar(
                    title = title,
                    recorderLabel = recorderLabel,
                    processState = processState)
            },
            snackbarHost = {
                drawSnackbarHost(scaffoldState.snackbarHostState)
            },
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                ManualTamperScreen(
                    processState, enableDormantModeState,
                    callStatusState, callStatusMessage
                )
                // DefaultSnackbar reads snackbarTypeState to choose its style and shows whatever
                // the shared snackbarHostState holds. Dismissing it clears the current snackbar
                // data.
                DefaultSnackbar(
                    snackbarTypeState,
                    scaffoldState.snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onDismiss = { dismissSnackbar(scaffoldState) }
                )
            }

        }
        // The checks go in priority order. A running sync shows the progress dialog and suppresses
        // both snackbars. Success comes next. A failure snackbar appears only for a failed call
        // status, so a dormant-mode failure on its own shows no snackbar.
        if (syncProgress != null) {
            ProgressDialog(syncProgress = syncProgress)
        } else if (processState == ProcessState.SUCCESS) {
            scope.launch {
                showSuccessSnackbar(scaffoldState) {
                    snackbarTypeState = it
                }
            }
        } else {
            if (callStatusState == ResponseState.FAILURE) {
                scope.launch {
                    showFailureSnackbar(scaffoldState) {
                        snackbarTypeState = it
                    }
                }
            }
        }
    }

    /**
     * The result comes from the states in a fixed order: success first, then waiting, then call
     * failure, then dormant failure, then the default. For example, with process not SUCCESS, call
     * status neither WAITING nor FAILURE, and dormant mode FAILURE, the result is
     * rtu_failed_try_again formatted with recorderLabel.
     */
    private fun statusMessage(
        processState: ProcessState, enableDormantModeState: ResponseState,
        callStatusState: ResponseState
    ): String {
        return when (processState) {
            // On success the four messages are the combinations of two flags, isEnableDormantMode
            // and isAddWorkFlow; for instance, both true gives
            // rtu_added_successfully_and_put_to_dormant_mode.
            ProcessState.SUCCESS -> if (viewModel.isEnableDormantMode) {
                                        if (viewModel.isAddWorkFlow) {getString2(R.string.rtu_added_successfully_and_put_to_dormant_mode)}
                                        else {getString2(R.string.tamper_call_completed_successfully_with_dormant_mode)}
                                    }
                                    else {
                                        if (viewModel.isAddWorkFlow) {getString2(R.string.rtu_added_successfully)}
                                        else {getString2(R.string.tamper_call_completed_successfully)}
                                    }
            else -> if (callStatusState == ResponseState.WAITING) {
                    // The formatted messages use Activity.getString with an argument; the plain
                    // ones use getString2.
                    getString(R.string.rtu_tamper_procedure, viewModel.recorderLabel)
                } else {
                    if (callStatusState == ResponseState.FAILURE) {
                        getString(R.string.rtu_failed_try_again, viewModel.recorderLabel)
                    } else {
                        if (enableDormantModeState == ResponseState.FAILURE) {
                            getString(R.string.rtu_failed_try_again, viewModel.recorderLabel)
                        } else {
                            // This default covers the state where nothing has finished or failed
                            // yet, and names the destination being called.
                            getString(R.string.rtu_tamper_calling_destination, viewModel.recorderDestination)
                        }
                    }
                }
        }
    }

    /**
     * The result follows the same precedence as statusMessage, but merges both kinds of failure
     * into one title: a failed call and a failed dormant-mode request both give
     * rtu_communication_failed.
     */
    private fun communicationStatusText(
        processState: ProcessState, enableDormantModeState: ResponseState, callStatusState: ResponseState
    ): String {
        return if (processState == ProcessState.SUCCESS) {
                getString2(R.string.rtu_communication_verified)
            } else {
                if (callStatusState == ResponseState.WAITING) {
                    getString2(R.string.rtu_tamper_mode)
                } else {
                    if (callStatusState == ResponseState.FAILURE || enableDormantModeState == ResponseState.FAILURE) {
                        getString2(R.string.rtu_communication_failed)
                    } else {
                        getString2(R.string.rtu_verifying_communication)
                    }
                }
            }
    }

    /**
     * The app bar: the title with the recorder below it, back, and "Done" once the process has
     * succeeded.
     */
    @Composable
    private fun drawTopBar(title: String, recorderLabel: String, processState: ProcessState) {
        TopAppBar(
            title = {
                Column {
                    Text(title, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text(recorderLabel, fontSize = 14.sp, fontWeight = FontWeight.Normal)
                }
            },
            navigationIcon = {
                IconButton(onClick = { handleBackAction() }) {
                    // The back icon is given an empty content description.
                    Icon(Icons.Filled.ArrowBack, "")
                }
            },
            actions = {
                // Done appears only once the process has succeeded, so navigation cannot start
                // early.
                if (processState == ProcessState.SUCCESS) {
                    Button(onClick = { handleDoneAction() }, modifier = Modifier.fillMaxHeight()) {
                        Text(getString2(R.string.rtu_done), color = Color.White)
                    }
                }
            }
        )
    }

    /**
     * Back leaves the screen after a dormant-mode failure, or while the call status is WAITING or
     * FAILURE; in any other state the user is asked to confirm cancelling the tamper.
     */
    private fun handleBackAction() {
        AppLog.logDebug("ManualTamperActivity: onBackPressed()")
        // The three conditions are read from the flows' current values when back is pressed, not
        // from the composed state.
        if (viewModel.enableDormantModeStateFlow.value == ResponseState.FAILURE
            || viewModel.callStatusStateFlow.value == ResponseState.WAITING
            || viewModel.callStatusStateFlow.value == ResponseState.FAILURE
        ) onBackPressed()
        else showCancelDialog()
    }

    /**
     * Stores the refresh time, then syncs: onSyncCompleteEvent takes only syncs completed after it.
     */
    private fun handleDoneAction() {
        AppLog.logInfo("ManualTamperActivity: 'Done' Action Clicked")
        // System.nanoTime is monotonic, so isNewerThan compares the sync completion against a
        // clock that cannot jump backwards. Storing the time before the sync request means a
        // completion from this sync cannot be older than the mark.
        viewModel.lastRefreshNanos = System.nanoTime()
        // The Done action does not close the screen itself; closing depends on onSyncCompleteEvent
        // finding matching work orders.
        requestOnlineSync()
    }

    /**
     * The scaffold's snackbar slot stays empty: the result snackbar is the DefaultSnackbar drawn
     * over the screen.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    private fun drawSnackbarHost(snackbarHostState: SnackbarHostState) {
    }

    private fun dismissSnackbar(scaffoldState: ScaffoldState) {
        // When no snackbar is showing, currentSnackbarData is null and nothing happens.
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
    }

    private suspend fun showSuccessSnackbar(scaffoldState: ScaffoldState, setSnackbarType: (SnackbarType) -> Unit) {
        // Any visible snackbar goes first, or showSnackbar would wait until it is gone
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
        setSnackbarType(SnackbarType.SUCCESS)
        // showSnackbar suspends until the snackbar is dismissed or times out, so the coroutine
        // launched during composition stays alive while it is visible.
        scaffoldState.snackbarHostState.showSnackbar(message = getString2(R.string.rtu_call_completed))
    }

    /**
     * This mirrors showSuccessSnackbar: it dismisses first, then sets the ERROR style before
     * showing, so the style is already in place when the text appears.
     */
    private suspend fun showFailureSnackbar(scaffoldState: ScaffoldState, setSnackbarType: (SnackbarType) -> Unit) {
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
        setSnackbarType(SnackbarType.ERROR)
        scaffoldState.snackbarHostState.showSnackbar(message = getString2(R.string.rtu_call_failed))
    }

    /**
     * The RTU image and the status texts; retry (on a failed call) runs initialize again.
     * Portrait spacing is looser than landscape: 68dp above the image and 29dp below, against 24dp
     * and 16dp; portrait keeps the message view's own text padding, landscape pads by 22dp.
     */
    @Composable
    private fun drawItem(processState: ProcessState, callStatusState: ResponseState, enableDormantModeState: ResponseState) {
        // Orientation is read again here rather than passed in, so the same item adapts in both
        // layouts.
        val portrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
        Spacer(modifier = Modifier.height(if (portrait) 68.dp else 24.dp))
        RtuImageView(
            160f,
            viewModel.rtuType,
            processState == ProcessState.SUCCESS,
            callStatusState == ResponseState.FAILURE
        )
        Spacer(modifier = Modifier.height(if (portrait) 29.dp else 16.dp))
        // The horizontal padding passed in is 36dp in portrait and 22dp in landscape. The retry
        // button calls viewModel.initialize(), which restarts the process, and the flows drive the
        // redraw.
        TamperMessageView(
            status = statusMessage(processState, enableDormantModeState, callStatusState),
            title = communicationStatusText(processState, enableDormantModeState, callStatusState),
            verifyCommunicationFailed = callStatusState == ResponseState.FAILURE,
            horizontalPadding = if (portrait) 36.dp else 22.dp,
            onButtonClick = { viewModel.initialize() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // These window settings sit inside the setContent lambda, so they are applied again
            // whenever that root content recomposes.
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                statusBarColor = blue.toArgb()
            }
            // Each produceState starts from the flow's current value, so the first frame already
            // shows the real state; it then collects changes for as long as this content stays
            // composed.
            val processState by produceState(initialValue = viewModel.processStateFlow.value) {
                viewModel.processStateFlow.collect {
                    AppLog.logInfo("ProcessState: ${it.name}")
                    value = it
                }
            }
            val enableDormantModeState by produceState(initialValue = viewModel.enableDormantModeStateFlow.value) {
                viewModel.enableDormantModeStateFlow.collect {
                    AppLog.logInfo("DORMANT_MODE_REQUEST: ${it.name}")
                    value = it
                }
            }
            val callStatusState by produceState(initialValue = viewModel.callStatusStateFlow.value) {
                viewModel.callStatusStateFlow.collect {
                    AppLog.logInfo("CALL STATUS: ${it.name}")
                    value = it
                }
            }
            // The output message updates the status bar text and, unlike the three states above,
            // is not logged.
            val callStatusMessage by produceState(initialValue = viewModel.outputMessageStateFlow.value) {
                viewModel.outputMessageStateFlow.collect { value = it }
            }

            // SyncBroadcastReceiver2.progressFlow is shared outside this activity. A null value
            // means no sync is running, and ManualTamperScreenContent then shows no dialog.
            val syncProgress by produceState(initialValue = SyncBroadcastReceiver2.progressFlow.value) {
                SyncBroadcastReceiver2.progressFlow.collect { value = it }
            }

            TelogTheme {
                ManualTamperScreenContent(
                    processState, enableDormantModeState, callStatusState, callStatusMessage, syncProgress
                )
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted event is delivered as soon as the
     * subscriber registers, even if that sync finished before this screen opened. The time checks
     * below filter out such events.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSyncCompleteEvent(syncCompleteEvent: SyncCompleteEvent) {
        // Both checks must pass. The event must be newer than the Done timestamp, and the
        // timestamp must be positive, which handleDoneAction sets from System.nanoTime() when Done
        // is pressed.
        if (syncCompleteEvent.isNewerThan(viewModel.lastRefreshNanos)
            && (viewModel.lastRefreshNanos > 0)
        ) {
            // Check for work orders related to the recorder
            val rtuIds = arrayListOf(viewModel.recorderId)
            // The query uses the recorder id and the work order type found for the current
            // classification id. A null result becomes an empty list, so the activity then stays
            // open.
            val matchedDomainItems =
                DomainItemListBuilder.buildListItems(
                    rtuIds, FormDefinitionStore.findWorkOrderTypeByClassification(State.getInstance().currentClassificationId).id
                )
                ?: emptyList()
            if (matchedDomainItems.isNotEmpty()) {
                if (viewModel.isAddWorkFlow) {
                    // In the add workflow, the detail screen for the first matched work order is
                    // started from a Platform post callback instead of directly in this handler.
                    Platform.getInstance<Platform>().post {
                        // Launch work order detail
                        val intent = Intent(this, WorkOrderDetailScreen::class.java)
                        intent.putExtra("EXTRA_CURRENT_USER_ID", State.getInstance().currentUserId)
                        intent.putExtra("EXTRA_CURRENT_MODULE_ID", State.getInstance().currentModuleId)
                        intent.putExtra("EXTRA_WORK_ORDER_ID", matchedDomainItems[0].id)
                        intent.putExtra("EXTRA_WORK_ORDER_TYPE_ID", matchedDomainItems[0].workOrderTypeId)
                        intent.putExtra("EXTRA_FEATURE_DETAIL", FeatureDetailItem(matchedDomainItems[0].id))
                        // This extra is always true here, because the code is inside the
                        // isAddWorkFlow branch.
                        intent.putExtra("EXTRA_SHOW_RTU_ADDED_SUCCESSFULLY_MESSAGE", viewModel.isAddWorkFlow)

                        startActivity(intent)
                    }
                }
                // finish is called whenever matches exist, whether or not the add workflow opened
                // the detail screen.
                finish()
            }
        }
    }

}
