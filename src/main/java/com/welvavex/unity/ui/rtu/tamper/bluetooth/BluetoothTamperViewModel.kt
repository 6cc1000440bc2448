/*
 * Runs a staged tamper job for one recorder over Bluetooth and reports each stage through
 * StateFlows. It first reads the recorder's call-status update time as a baseline. When
 * isAddWorkFlow is set, it then sets the pending recorder's dormant mode. After that it hands the
 * device to BluetoothTamperManager. While the tamper state is TAMPERING, it polls the call status
 * every two seconds. startGetCallStatus runs one final check, which counts only when the update
 * time differs from the baseline. The process state moves forward only on success; failures appear
 * in the matching ResponseState flow.
 */
package com.welvavex.unity.ui.rtu.tamper.bluetooth

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvavex.common.util.AppLog
import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.ui.rtu.ConnectivityViewModel
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.telog.NewTelogAPI
import com.welvavex.unity.ws.telog.TelogService
import permission.PermissionChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import modem.DeviceEvent
import org.joda.time.DateTime

/**
 * recorderId keys every web call, isAddWorkFlow decides whether the dormant-mode step runs, and
 * isEnableDormantMode is the flag value sent in that step.
 */
class BluetoothTamperViewModel(
    application: Application,
    val recorderId: String,
    val device: DiscoveredBluetoothDevice,
    val recorderDestination: String,
    val isConfigureApn: Boolean,
    val apn: String,
    val apnUsername: String,
    val apnPassword: String,
    val isEnableDormantMode: Boolean,
    val isAddWorkFlow: Boolean
) :
    ConnectivityViewModel(application) {

    /**
     * Order of stages: INACTIVE, GET_CALL_STATUS_UPDATE_TIME, PENDING_RECORDER_ENABLE_DORMANT_MODE
     * (only when isAddWorkFlow), TAMPER, GET_CALL_STATUS_BLUETOOTH_TAMPER, SUCCESS. A failed
     * request leaves the process state on the stage that failed.
     */
    enum class ProcessState {
        INACTIVE,
        GET_CALL_STATUS_UPDATE_TIME,
        PENDING_RECORDER_ENABLE_DORMANT_MODE,
        TAMPER,
        GET_CALL_STATUS_BLUETOOTH_TAMPER,
        SUCCESS,
    }

    /**
     * Outcome of one web request; it is set back to INACTIVE once the next stage starts.
     */
    enum class ResponseState {
        INACTIVE,
        IN_PROGRESS,
        SUCCESS,
        FAILURE,
    }

    /**
     * This class only resets the tamper state to INACTIVE; the polling loop runs only while the
     * state is TAMPERING.
     */
    enum class TamperState  {
        INACTIVE,
        CONNECTING_BTLE,
        CONNECTED_BTLE,
        CONNECTED_TELOG,
        TAMPERING,
        TELOG_PROTOCOL_COMMUNICATION_FAILED,
        CONNECTION_FAILED_BTLE,
        DISCONNECTED_WHILE_TAMPERING,
        DISCONNECTED_BTLE
    }

    private val processMutableStateFlow = MutableStateFlow(ProcessState.INACTIVE)
    val processStateFlow: StateFlow<ProcessState> = processMutableStateFlow.asStateFlow()

    private val enableDormantModeMutableStateFlow = MutableStateFlow(ResponseState.INACTIVE)
    val enableDormantModeStateFlow: StateFlow<ResponseState> = enableDormantModeMutableStateFlow.asStateFlow()

    /**
     * The tamper flow is public and mutable, unlike the process flows, so code outside this class
     * can set it.
     */
    val tamperMutableStateFlow = MutableStateFlow(TamperState.INACTIVE)
    val tamperStateFlow: StateFlow<TamperState> = tamperMutableStateFlow.asStateFlow()

    private val callStatusMutableStateFlow = MutableStateFlow(ResponseState.INACTIVE)
    val callStatusStateFlow: StateFlow<ResponseState> = callStatusMutableStateFlow.asStateFlow()


    /**
     * Holds the newest non-blank call-status message; it is cleared to empty on reset.
     */
    val outputMessageMutableStateFlow = MutableStateFlow("")
    val outputMessageStateFlow: StateFlow<String> = outputMessageMutableStateFlow.asStateFlow()

    val modemStatusMutableStateFlow = MutableStateFlow(DeviceEvent())
    val modemStatusStateFlow: StateFlow<DeviceEvent> = modemStatusMutableStateFlow.asStateFlow()

    private val tamperManager = BluetoothTamperManager(application,this@BluetoothTamperViewModel, viewModelScope)
    private val telogAPI: NewTelogAPI = TelogService()

    var lastRefreshNanos: Long = 0

    /**
     * Baseline taken before tampering. A later response counts as new only if its update time
     * differs from this one. When the baseline is null (none recorded, or a 404), any non-null
     * update time counts as new.
     */
    private var previousUpdateTime : DateTime? = null

    /**
     * Without Bluetooth support and permission, nothing starts until resetState is called from
     * outside.
     */
    init {
        if (PermissionChecker.isSupported() && PermissionChecker.hasPermission(application)) {
            // Reset all states and fetch the current call status update time
            resetState()
        }
    }

    /**
     * Completes the process only after a successful final check. It also sets the call status back
     * to INACTIVE, so observers see SUCCESS and then INACTIVE.
     */
    private fun finishCallStatus() {
        if (callStatusMutableStateFlow.value ==  ResponseState.SUCCESS) {
            callStatusMutableStateFlow.value = ResponseState.INACTIVE
            processMutableStateFlow.value = ProcessState.SUCCESS
        }
    }

    /**
     * Clears the call status so the next stage starts from INACTIVE, then picks the dormant-mode
     * step or goes straight to tampering.
     */
    private fun proceedAfterCallStatus() {
        callStatusMutableStateFlow.value = ResponseState.INACTIVE
        if (isAddWorkFlow) {
            startPendingRecorderEnableDormantMode()
        } else {
            startTamper()
        }
    }

    private fun proceedAfterDormantMode() {
        enableDormantModeMutableStateFlow.value = ResponseState.INACTIVE
        startTamper()
    }

    /**
     * One final check, not a poll. Example: with a baseline of 10:00:00, a reply with update time
     * 10:00:05 and status 1 gives SUCCESS. A reply still stamped 10:00:00, or with no update time,
     * gives FAILURE.
     */
    private fun startGetCallStatusBluetoothTamper() {
        viewModelScope.launch {
            processMutableStateFlow.value = ProcessState.GET_CALL_STATUS_BLUETOOTH_TAMPER
            callStatusMutableStateFlow.value = ResponseState.IN_PROGRESS
            val response = telogAPI.getCallStatus(recorderId)

            when (response.status) {
                Answer.Status.SUCCESS -> {

                    // A SUCCESS answer is expected to carry a body; a null body throws here.
                    val value = response.value!!
                    val newUpdateTime = if (value.updateTime == null) null else DateTime(value.updateTime)

                    if (newUpdateTime != null && (previousUpdateTime == null || !newUpdateTime.isEqual(previousUpdateTime))) {
                        when (value.status) {
                            // The log texts mark status 0 as still in progress and status 3 as no
                            // calls. Every status other than 1 counts as a failure.
                            1 -> {
                                AppLog.logInfo("GET_CALL_STATUS_BLUETOOTH_TAMPER HAS COMPLETED")
                                callStatusMutableStateFlow.value = ResponseState.SUCCESS
                                outputMessageMutableStateFlow.value = value.message
                                finishCallStatus()
                            }
                            0 -> {
                                AppLog.logInfo("GET_CALL_STATUS_BLUETOOTH_TAMPER HAS FAILED (IN_PROGRESS")
                                callStatusMutableStateFlow.value = ResponseState.FAILURE
                            }
                            3 -> {
                                AppLog.logInfo("GET_CALL_STATUS_BLUETOOTH_TAMPER HAS FAILED (NO CALLS)")
                                callStatusMutableStateFlow.value = ResponseState.FAILURE
                            }
                            else -> {
                                AppLog.logInfo("GET_CALL_STATUS_BLUETOOTH_TAMPER HAS FAILED")
                                callStatusMutableStateFlow.value = ResponseState.FAILURE
                            }
                        }
                    } else {
                        AppLog.logInfo("GET_CALL_STATUS_BLUETOOTH_TAMPER HAS FAILED (UPDATETIME)")
                        callStatusMutableStateFlow.value = ResponseState.FAILURE
                    }

                }

                Answer.Status.FAILURE -> {
                    AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_BLUETOOTH_TAMPER")
                    callStatusMutableStateFlow.value = ResponseState.FAILURE
                }

                else -> {
                }
            }
        }
    }
    /**
     * Records the baseline update time that the later checks compare against.
     */
    private fun startGetCallStatusUpdateTime() {
        // Fetch the recorder's current call status update time
        viewModelScope.launch {
            processMutableStateFlow.value = ProcessState.GET_CALL_STATUS_UPDATE_TIME
            callStatusMutableStateFlow.value = ResponseState.IN_PROGRESS
            val response = try {
                telogAPI.getCallStatus(recorderId)
            } catch (e: Exception) {
                AppLog.logFatalWithException("Connectivity error", e)
                callStatusMutableStateFlow.value = ResponseState.FAILURE
                return@launch
            }
            when (response.status) {
                Answer.Status.SUCCESS -> {
                    val timeResponse = response.value!!
                    // A reply without an update time leaves the baseline null, so any update time
                    // that arrives later counts as new.
                    previousUpdateTime = if (timeResponse.updateTime != null) { DateTime(timeResponse.updateTime) } else { null }
                    callStatusMutableStateFlow.value = ResponseState.SUCCESS
                    proceedAfterCallStatus()
                }

                Answer.Status.FAILURE-> {
                    // A 404 is treated as "no call status yet": the flow continues with a null
                    // baseline instead of failing.
                    if (response.errorCode == 404) {
                        AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME (404 not found...)")
                        previousUpdateTime = null
                        callStatusMutableStateFlow.value = ResponseState.SUCCESS
                        proceedAfterCallStatus()
                    } else {
                        AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME (error code = ${response.errorCode})")
                        callStatusMutableStateFlow.value = ResponseState.FAILURE
                    }
                }

                else -> {
                }
            }
        }
    }



    /**
     * Runs only when isAddWorkFlow is set. On success it continues to tampering; on failure the
     * process stays at PENDING_RECORDER_ENABLE_DORMANT_MODE.
     */
    private fun startPendingRecorderEnableDormantMode() {
        viewModelScope.launch {
            // Set the pending recorder's enable dormant mode flag
            processMutableStateFlow.value = ProcessState.PENDING_RECORDER_ENABLE_DORMANT_MODE
            enableDormantModeMutableStateFlow.value = ResponseState.IN_PROGRESS
            val response = try {
                telogAPI.setPendingRecordersEnableDormantMode(recorderId, isEnableDormantMode)
            } catch (e: Exception) {
                AppLog.logFatalWithException("Connectivity error", e)
                enableDormantModeMutableStateFlow.value = ResponseState.FAILURE
                return@launch
            }
            when (response.status) {
                Answer.Status.SUCCESS -> {
                    enableDormantModeMutableStateFlow.value = ResponseState.SUCCESS
                    proceedAfterDormantMode()
                }

                Answer.Status.FAILURE-> {
                    AppLog.logFatal("HTTP ERROR: PENDING_RECORDER_ENABLE_DORMANT_MODE")
                    enableDormantModeMutableStateFlow.value = ResponseState.FAILURE
                }

                else -> {
                }
            }
        }
    }

    /**
     * The process state is set to TAMPER before the permission check. Without permission it stays
     * TAMPER and the device is never selected.
     */
    private fun startTamper() {
        processMutableStateFlow.value = ProcessState.TAMPER
        if (PermissionChecker.isSupported() && PermissionChecker.hasPermission(getApplication<Application>())) {
            // Start tampering with the device when supported and permitted
            val device = device
            tamperManager.selectDevice(device)
        }
    }

    /**
     * Clears every flow and restarts from the baseline fetch, so calling it again retries the
     * whole sequence.
     */
    fun resetState() {

        processMutableStateFlow.value = ProcessState.INACTIVE
        enableDormantModeMutableStateFlow.value = ResponseState.INACTIVE
        tamperMutableStateFlow.value = TamperState.INACTIVE
        callStatusMutableStateFlow.value = ResponseState.INACTIVE
        outputMessageMutableStateFlow.value = ""
        modemStatusMutableStateFlow.value = DeviceEvent()


        startGetCallStatusUpdateTime()
    }

    // Function to periodically get call status during tampering
    suspend fun getCallStatusTamper(): Job {
        // withContext only wraps the launch call and returns the Job at once. The loop itself runs
        // in viewModelScope's context, and the scope cancels it when the ViewModel is cleared.
        return withContext(Dispatchers.IO) {
            viewModelScope.launch {
                // The TAMPERING check comes before the delay. If the state changes during the
                // wait, one more request still goes out before the loop ends.
                val refreshIntervalMillis = 2000L
                while (viewModelScope.isActive &&
                    tamperStateFlow.value == TamperState.TAMPERING) {
                    delay(refreshIntervalMillis)
                    val response = telogAPI.getCallStatus(recorderId)
                    if (response.status == Answer.Status.SUCCESS) {

                        val value = response.value
                        val newUpdateTime = if (value?.updateTime == null) null else DateTime(value.updateTime)

                        // The same new-update test as the final check. Blank messages are skipped
                        // so that the last useful message stays shown.
                        if (newUpdateTime != null && (previousUpdateTime == null || !newUpdateTime.isEqual(previousUpdateTime))) {
                            // A reply with a new update time is expected to carry a message; a
                            // null message throws here.
                            val updateValue = response.value?.message!!
                            if (updateValue.isNotBlank()) {
                                outputMessageMutableStateFlow.value = updateValue
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Public entry for the final check after tampering; it does not retry on failure.
     */
    fun startGetCallStatus() {
        startGetCallStatusBluetoothTamper()
    }

    /**
     * Starts the two-second poll. The poll stops once the tamper state leaves TAMPERING.
     */
    fun onTamperStarted() {
        viewModelScope.launch { getCallStatusTamper() }
    }

    /**
     * Disconnects the tamper manager before dropping the receivers. unregisterReceiver throws when
     * a receiver is not registered, so that case is logged instead.
     */
    override fun onCleared() {
        super.onCleared()
        tamperManager.disconnect()
        try {
            getApplication<Application>().unregisterReceiver(bluetoothStateReceiver)
            getApplication<Application>().unregisterReceiver(locationStateReceiver)
        } catch (e: Exception) {
            AppLog.logFatal(e.message)
        }
    }


}
