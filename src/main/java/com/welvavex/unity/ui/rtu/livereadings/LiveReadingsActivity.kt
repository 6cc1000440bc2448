/*
 * Shows live channel readings from a Bluetooth-discovered RTU device on a Compose screen. The
 * activity builds its view model from the device and the feature id passed in the launching
 * intent. In onCreate it turns the view model's state flow and two shared flows into Compose
 * state. LiveReadingsContent uses the current connection state to choose between a connection
 * screen and a readings screen, and shows a snackbar when the state changes to certain values. The
 * screen is kept on and the status bar tinted while the content is shown.
 */
package com.welvavex.unity.ui.rtu.livereadings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.R
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ui.compose.composables.DefaultSnackbar
import com.welvavex.unity.ui.compose.composables.SnackbarType
import com.welvavex.unity.ui.rtu.livereadings.model.LiveReadingChannel
import com.welvavex.unity.ui.rtu.livereadings.model.LiveReadingsViewModel
import com.welvavex.unity.ui.rtu.livereadings.model.LiveReadingsViewModel.LiveReadingsState
import com.welvavex.unity.ui.rtu.livereadings.model.LiveReadingsViewModelFactory
import com.welvavex.unity.ui.rtu.livereadings.ui.LiveReadingsScreen
import com.welvavex.unity.ui.rtu.livereadings.ui.RtuConnectionScreen
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ui.rtu.theme.TelogTheme
import com.welvavex.unity.util.getString2
import com.welvavex.util.android.CircularQueue
import java.util.Date
import kotlinx.coroutines.launch

class LiveReadingsActivity: ComponentActivity() {

    /**
     * Built lazily on first access, so the factory reads the intent extras only then, after the
     * activity has its intent.
     */
    private val viewModel: LiveReadingsViewModel by viewModels {
        val device = intent.extras?.get("EXTRA_DEVICE") as DiscoveredBluetoothDevice
        // When the intent carries no feature id, Long.MIN_VALUE is passed to the factory.
        val featureId = intent.getLongExtra("EXTRA_FEATURE_ID", Long.MIN_VALUE)
        LiveReadingsViewModelFactory(application, device, featureId)
    }

    /**
     * The lint suppression covers the snackbar launches at the end, which start from an effect
     * keyed on the connection state.
     */
    @SuppressLint("CoroutineCreationDuringComposition")
    @Composable
    private fun LiveReadingsContent(liveReadingsState:LiveReadingsState,
                                    channelReadingsList: Map<Int, LiveReadingChannel>,
                                    channelReadingsTable: CircularQueue<Pair<Date, Map<Int, String>>>) {

        // state for snackbar
        val scaffoldState = rememberScaffoldState()
        val scope = rememberCoroutineScope()
        val snackbarType = rememberSaveable { mutableStateOf(SnackbarType.SUCCESS) }

        // The title joins the device type and serial, so type "X" with serial "123" gives "X
        // (123)".
        val rtuType = viewModel.device.rtuType
        val rtuSerial = viewModel.device.serialNumber
        val toolbarTitle = "$rtuType ($rtuSerial)"
        val relatedSites = DomainItem.findChildren(viewModel.featureId)
        val toolbarSubTitle = if (relatedSites.isNotEmpty()) relatedSites[0].displayName else ""

        // Passed to RtuConnectionScreen so a failed or dropped Bluetooth link can be retried from
        // that screen.
        val onConnectAgain: () -> Unit = {
            viewModel.connect()
        }

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {
                        Column() {
                            Text(text = toolbarTitle,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                            if (toolbarSubTitle.isNotEmpty()) {
                                Text(text = toolbarSubTitle,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            }
                        }
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { onBackPressed() }
                        ) {
                            Icon(Icons.Filled.ArrowBack, "backIcon")
                        }
                    }
                )
            },
            snackbarHost = { scaffoldState.snackbarHostState }
        ) { innerPadding ->
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // The five Bluetooth and configuration states show the connection screen. The
                // three telog states show the readings with the latest map and table. Any other
                // state shows only the snackbar below.
                when (liveReadingsState) {
                    LiveReadingsState.CONNECTING_BTLE, LiveReadingsState.CONNECTED_BTLE,
                    LiveReadingsState.REQUESTING_CONFIG, LiveReadingsState.CONNECTION_FAILED_BTLE, LiveReadingsState.DISCONNECTED_BTLE -> {
                        val rtuType = viewModel.device.rtuType
                        RtuConnectionScreen(rtuType, liveReadingsState, onConnectAgain)
                    }
                    LiveReadingsState.CONNECTED_TELOG, LiveReadingsState.READING_DATA, LiveReadingsState.TELOG_PROTOCOL_COMMUNICATION_FAILED -> {
                        LiveReadingsScreen(channelReadingsList, channelReadingsTable)
                    }
                    else -> { /*do nothing*/
                    }
                }

                // Drawn inside the Box and aligned to the bottom, so it sits over whichever screen
                // is shown. Its look comes from snackbarType, which the effect below sets before
                // each message.
                DefaultSnackbar(
                    snackbarType.value,
                    scaffoldState.snackbarHostState,
                    Modifier.align(Alignment.BottomCenter),
                    onDismiss = { scaffoldState.snackbarHostState.currentSnackbarData?.dismiss() }
                )
            }
        }
        // Keyed on the state value, so the effect restarts only when the state changes. Each
        // change into one of the three checked states starts at most one message.
        LaunchedEffect(liveReadingsState) {
            if (liveReadingsState == LiveReadingsState.CONNECTING_BTLE) {
                val site = DomainItem.findById(viewModel.featureId)
                // A missing flag counts as false, so only an explicit true shows the
                // pending-configuration warning.
                val hasPending = site.getValue("pendingChanges") ?: false
                if (hasPending == true) {
                    scope.launch {
                        // showSnackbar suspends and queues behind a visible snackbar, so the
                        // current one is dismissed first to let the new message replace it.
                        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                        snackbarType.value = SnackbarType.WARNING
                        scaffoldState.snackbarHostState.showSnackbar(getString2(R.string.telog_pending_configuration_warning_message))
                    }
                }
            } else if (liveReadingsState == LiveReadingsState.CONNECTED_TELOG) {
                // Reaching the telog-connected state replaces any earlier message with a success
                // notice.
                scope.launch {
                    scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarType.value = SnackbarType.SUCCESS
                    scaffoldState.snackbarHostState.showSnackbar(getString2(R.string.live_readings_successfully_connected))
                }
            } else if (liveReadingsState == LiveReadingsState.TELOG_PROTOCOL_COMMUNICATION_FAILED) {
                scope.launch {
                    scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                    snackbarType.value = SnackbarType.WARNING
                    scaffoldState.snackbarHostState.showSnackbar(getString2(R.string.live_readings_bluetooth_connection_lost))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            // These calls sit inside the content lambda, so they run again whenever this root
            // scope recomposes. Setting the same flag and colour again has no further effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.statusBarColor = TelogColors.blue.toArgb()

            // Starting from the flow's current value means the first frame already shows the
            // present state rather than a default. Each later emission replaces it.
            val liveReadingsState = produceState(initialValue = viewModel.liveReadingsStateFlow.value) {
                viewModel.liveReadingsStateFlow.collect { value = it }
            }

            val channelReadingsList = produceState(initialValue = viewModel.channelDataMap) {
                // Each emitted map is cast to MutableMap<Int, LiveReadingChannel> before it
                // becomes the screen's channel list.
                viewModel.channelDataMapSharedFlow.collect { value = it as MutableMap<Int, LiveReadingChannel> }
            }

            // The queue gets capacity 20 and is seeded with the rows the view model already holds,
            // so readings taken before this UI appeared show at once. produceState uses its
            // initial value only when the state is first created, so a queue rebuilt on
            // recomposition does not reset the table.
            val queue = CircularQueue<Pair<Date, Map<Int, String>>>(20)
            viewModel.channelDataTable.forEach {
                queue.add(it)
            }

            // After the first frame, each table emitted by the view model replaces the seeded
            // queue.
            val channelReadingsTable = produceState(initialValue = queue) {
                viewModel.channelDataTableMapSharedFlow.collect { value = it }
            }

            TelogTheme {
                LiveReadingsContent(liveReadingsState.value, channelReadingsList.value, channelReadingsTable.value)
            }
        }
    }
}
