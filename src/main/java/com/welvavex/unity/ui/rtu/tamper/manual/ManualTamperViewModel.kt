/*
 * Runs a fixed sequence of telog service calls for one recorder and publishes its progress as
 * state flows for the screen. It first reads the recorder's current call-status update time as a
 * baseline. Only in the add workflow, it then sends the dormant-mode setting. Finally it polls
 * call status until a status newer than the baseline reports completion or failure. Each step runs
 * in its own viewModelScope coroutine and on success calls a handler that resets its response flow
 * and starts the next step, so the steps never overlap; previousUpdateTime is the state carried
 * from the baseline read to the polling loop.
 */
package com.welvavex.unity.ui.rtu.tamper.manual

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.R
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.telog.NewTelogAPI
import com.welvavex.unity.ws.telog.TelogService
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.joda.time.DateTime

class ManualTamperViewModel(
    application: Application,
    val recorderId: String,
    val rtuType: String,
    val recorderDestination: String,
    val isEnableDormantMode: Boolean,
    val isAddWorkFlow: Boolean
): AndroidViewModel(application) {

    var lastRefreshNanos = 0L
    /**
     * Baseline from the first call-status read. It is null when that read returned no update time
     * or a 404, and then any stamped status in the polling loop is accepted.
     */
    private var previousUpdateTime: DateTime? = null

    /**
     * Which step of the sequence is current. SUCCESS is set only by handleCallStatusSuccess, and a
     * failed step leaves this at that step's value.
     */
    enum class ProcessState {
        INACTIVE,
        GET_CALL_STATUS_UPDATE_TIME,
        PENDING_RECORDER_ENABLE_DORMANT_MODE,
        GET_CALL_STATUS_MANUAL_TAMPER,
        SUCCESS
    }

    /**
     * Outcome of the current step's request, used by both the dormant-mode and call-status flows.
     * WAITING is used only when polling begins, before any fresh status arrives.
     */
    enum class ResponseState {
        INACTIVE,
        WAITING,
        IN_PROGRESS,
        SUCCESS,
        FAILURE
    }

    private val processMutableStateFlow = MutableStateFlow(ProcessState.INACTIVE)
    val processStateFlow: StateFlow<ProcessState> = processMutableStateFlow.asStateFlow()

    private val enableDormantModeMutableStateFlow = MutableStateFlow(ResponseState.INACTIVE)
    val enableDormantModeStateFlow: StateFlow<ResponseState> = enableDormantModeMutableStateFlow.asStateFlow()

    private val callStatusMutableStateFlow = MutableStateFlow(ResponseState.INACTIVE)
    val callStatusStateFlow: StateFlow<ResponseState> = callStatusMutableStateFlow.asStateFlow()

    /**
     * Latest message from an in-progress status. It starts empty and initialize does not clear it,
     * so a rerun keeps showing the previous message until a new one arrives.
     */
    private val outputMessageMutableStateFlow = MutableStateFlow("")
    val outputMessageStateFlow: StateFlow<String> = outputMessageMutableStateFlow.asStateFlow()

    /**
     * One service instance serves every request of this view model.
     */
    private val telogAPI: NewTelogAPI = TelogService()

    init {
        initialize()
    }

    /**
     * Uses the serial-and-type format when rtuType is non-empty; with an empty rtuType only
     * recorderId is formatted.
     */
    val recorderLabel: String
        get() = if (rtuType.isNotEmpty()) {
            Platform.getInstance<Platform>().getFormattedStringById(R.string.rtu_add_label_serial_and_type, recorderId, rtuType)
        } else {
            Platform.getInstance<Platform>().getFormattedStringById(R.string.rtu_add_label_serial_only, recorderId)
        }

    /**
     * Runs right after the loop sets SUCCESS, so the check passes there. Because call status is
     * replaced by INACTIVE in the same step, a StateFlow collector may never see SUCCESS on it and
     * should watch processStateFlow for completion.
     */
    private fun handleCallStatusSuccess() {
        if (callStatusMutableStateFlow.value == ResponseState.SUCCESS) {
            callStatusMutableStateFlow.value = ResponseState.INACTIVE
            processMutableStateFlow.value = ProcessState.SUCCESS
        }
    }

    private fun handleUpdateTimeRetrieved() {
        // Reset so the next step starts from a neutral value instead of the baseline read's
        // SUCCESS.
        callStatusMutableStateFlow.value = ResponseState.INACTIVE
        // When false, the dormant-mode request is never sent and its flow stays INACTIVE for the
        // whole run.
        if (isAddWorkFlow) {
            //execute next step: enable dormant mode
            startPendingRecorderEnableDormantMode()
        } else {
            //skip next step: get manual tamper call status
            startGetCallStatusManualTamper()
        }
    }

    /**
     * Reached only on a successful dormant-mode answer; a failed one stops the sequence before
     * polling starts.
     */
    private fun handleDormantModeEnabled() {
        enableDormantModeMutableStateFlow.value = ResponseState.INACTIVE
        startGetCallStatusManualTamper()
    }

    /**
     * Polls call status every 2 seconds and stops on any of these: a fresh status reporting 1, 3
     * or another non-zero code; a non-404 HTTP failure; an exception. When viewModelScope is
     * cancelled, isActive turns false and the loop ends.
     */
    private fun startGetCallStatusManualTamper() {
        viewModelScope.launch {

            processMutableStateFlow.value = ProcessState.GET_CALL_STATUS_MANUAL_TAMPER
            // WAITING marks that polling has started with no fresh status yet. It changes to
            // IN_PROGRESS only once a fresh status 0 arrives.
            callStatusMutableStateFlow.value = ResponseState.WAITING

            while (isActive) {
                AppLog.logInfo("Call status response 200 for recorderID: $recorderId")
                try {
                    val answer = telogAPI.getCallStatus(recorderId)
                    when (answer.status) {
                        Answer.Status.SUCCESS -> {
                            // A success answer with no value ends the coroutine and leaves every
                            // flow as it is.
                            val status = answer.value ?: return@launch
                            // An answer without a stamp yields null, which fails the check below
                            // and keeps polling.
                            val updateTime = if (status.updateTime != null) DateTime(status.updateTime) else null
                            // Only a status stamped after the baseline counts, so a record
                            // left over from an earlier call is not taken as this result. With a
                            // 10:00:00 baseline, 10:00:00 keeps polling and 10:00:02 is accepted.
                            // With no baseline, any stamped status counts.
                            if (updateTime != null && (previousUpdateTime == null || updateTime.isAfter(previousUpdateTime))) {
                                when (status.status) {
                                    // Status 0 shows the service's message and polls again after 2
                                    // seconds.
                                    0 -> {
                                        AppLog.logInfo("GET_CALL_STATUS_MANUAL_TAMPER IN PROGRESS")
                                        AppLog.logInfo(status.message)
                                        outputMessageMutableStateFlow.value = status.message
                                        callStatusMutableStateFlow.value = ResponseState.IN_PROGRESS

                                        //delay and re-try
                                        delay(2000L)
                                    }
                                    1 -> {
                                        AppLog.logInfo("GET_CALL_STATUS_MANUAL_TAMPER HAS COMPLETED")

                                        //success is finished...
                                        callStatusMutableStateFlow.value = ResponseState.SUCCESS
                                        // Moves the process to SUCCESS and returns call status to
                                        // INACTIVE before the loop exits.
                                        handleCallStatusSuccess()
                                        break
                                    }
                                    // Status 3 and any other code both end in FAILURE; they differ
                                    // only in the log line.
                                    3 -> {
                                        AppLog.logInfo("GET_CALL_STATUS_MANUAL_TAMPER HAS FAILED (NO CALLS)")

                                        //failure is finished...
                                        callStatusMutableStateFlow.value = ResponseState.FAILURE
                                        break
                                    }
                                    else -> {
                                        AppLog.logInfo("GET_CALL_STATUS_MANUAL_TAMPER HAS FAILED")

                                        //failure is finished...
                                        callStatusMutableStateFlow.value = ResponseState.FAILURE
                                        break
                                    }
                                }
                            } else {
                                //attempt is not progressing yet...
                                AppLog.logInfo("Continue polling for recorder id: $recorderId...")
                                delay(2000L) //delay and re-try
                            }
                        }
                        Answer.Status.FAILURE -> {
                            // A 404 means no status record exists yet, so polling continues at the
                            // same 2 second interval. Any other error code is final.
                            if (answer.errorCode == 404) {
                                //scenario: 404 not found is not exception
                                AppLog.logInfo("Continue polling for recorder id: $recorderId... (404 not found)")
                                delay(2000L) //delay and re-try
                            } else {
                                //failure is finished...
                                AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_MANUAL_TAMPER (errorCode ${answer.errorCode})")
                                callStatusMutableStateFlow.value = ResponseState.FAILURE
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logFatalWithException("Connectivity error", e)
                    //failure is finished...
                    callStatusMutableStateFlow.value = ResponseState.FAILURE
                    break
                }

            }
        }
    }

    /**
     * Reads call status once, before anything is triggered, so the polling step can tell a fresh
     * result from an old one. Connectivity errors and non-404 HTTP failures end the whole sequence
     * here, with call status FAILURE and no retry.
     */
    private fun startGetCallStatusUpdateTime() {
        viewModelScope.launch {

            processMutableStateFlow.value = ProcessState.GET_CALL_STATUS_UPDATE_TIME
            // Set to IN_PROGRESS straight away, unlike polling, which starts with WAITING.
            callStatusMutableStateFlow.value = ResponseState.IN_PROGRESS
            val answer = try {
                telogAPI.getCallStatus(recorderId)
            } catch (e: Exception) {
                AppLog.logFatalWithException("Connectivity error", e)
                //failure is finished...
                callStatusMutableStateFlow.value = ResponseState.FAILURE
                return@launch
            }
            when (answer.status) {
                Answer.Status.SUCCESS -> {
                    val status = answer.value!!
                    // With a stamp such as 09:58:10, later polling accepts only statuses stamped
                    // after 09:58:10.
                    previousUpdateTime = if (status.updateTime != null) DateTime(status.updateTime) else null
                    //success call status update time is finished...
                    callStatusMutableStateFlow.value = ResponseState.SUCCESS
                    handleUpdateTimeRetrieved()
                }
                Answer.Status.FAILURE -> {
                    // A 404 means the recorder has no call-status record yet. It counts as success
                    // with no baseline, so any stamped status found later is accepted.
                    if (answer.errorCode == 404) {
                        //scenario: 404 not found is not exception
                        AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME (404 not found...)")
                        //success call status update time is finished...
                        previousUpdateTime = null
                        callStatusMutableStateFlow.value = ResponseState.SUCCESS
                        handleUpdateTimeRetrieved()
                    } else {
                        //failure is finished...
                        AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME: (error code = ${answer.errorCode})")
                        callStatusMutableStateFlow.value = ResponseState.FAILURE
                    }

                }
            }
        }
    }

    /**
     * Sends isEnableDormantMode for recorderId, and a 404 gets no special handling here. Any
     * non-success answer or exception sets the dormant-mode flow to FAILURE and leaves the process
     * at PENDING_RECORDER_ENABLE_DORMANT_MODE.
     */
    private fun startPendingRecorderEnableDormantMode() {
        viewModelScope.launch {
            processMutableStateFlow.value = ProcessState.PENDING_RECORDER_ENABLE_DORMANT_MODE
            enableDormantModeMutableStateFlow.value = ResponseState.IN_PROGRESS
            val answer = try {
                telogAPI.setPendingRecordersEnableDormantMode(recorderId, isEnableDormantMode)
            } catch (e: Exception) {
                AppLog.logFatalWithException("Connectivity error", e)
                //failure is finished...
                enableDormantModeMutableStateFlow.value = ResponseState.FAILURE
                return@launch
            }
            when (answer.status) {
                Answer.Status.SUCCESS -> {
                    //success is finished...
                    enableDormantModeMutableStateFlow.value = ResponseState.SUCCESS
                    handleDormantModeEnabled()
                }
                else -> {
                    AppLog.logFatal("HTTP ERROR: PENDING_RECORDER_ENABLE_DORMANT_MODE")

                    //failure is finished...
                    enableDormantModeMutableStateFlow.value = ResponseState.FAILURE
                }
            }
        }
    }

    /**
     * Runs from init and resets the flows before the baseline read, so the first values observed
     * are INACTIVE. previousUpdateTime is not cleared here; the baseline read overwrites it on a
     * success or 404 answer.
     */
    fun initialize() {
        // TelogService's TokenAuthInterceptor takes the token from TokenManager for each request.

        //initialize process state
        processMutableStateFlow.value = ProcessState.INACTIVE
        enableDormantModeMutableStateFlow.value = ResponseState.INACTIVE
        callStatusMutableStateFlow.value = ResponseState.INACTIVE

        //get call status update time for the selected recorder
        startGetCallStatusUpdateTime()

        //process status flow continues based on response for status update time...
    }

}
