package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import java.io.Serializable
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class TelogService : Serializable, TelogAPIService(), TelogAPI, NewTelogAPI, TelogLaunchAPI {
    companion object {
        /**
         * Pause in milliseconds between polls, used after a queued or in-progress status, an empty
         * body or a retried HTTP error.
         */
        private const val GET_TAMPER_STATUS_RETRY_DELAY: Long = 2000

        /**
         * Compared with the last status seen. Statuses 0 to 3 are the only ones that do not
         * return, so any of them allows another try.
         */
        private const val MAX_ERROR_STATUS_COUNT: Int = 4
    }
    /**
     * Polls until the call completes, fails or the given scope is cancelled. The loop is left only
     * through a return.
     */
    override suspend fun getMaintenanceCallStatus(scope: CoroutineScope, siteId: String, maintenanceCallStatusCallback: RtuCallManager.MaintenanceCallStatusCallback): Answer<String> = withContext(Dispatchers.IO) {
        // For siteId "42" this is the base URL followed by "/api/sites/42/maintenancecall".
        val url = getBaseUrl() + "/api/sites/" + siteId + "/maintenancecall"
        maintenanceCallStatusCallback.onCallStarted(siteId)
        var lastStatus: Int? = null
        while (true) {
            // This checks the caller's scope, not the IO context, so cancelling that scope ends
            // the poll at the next pass.
            if (!scope.isActive) {
                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS BEEN CANCELLED")
                return@withContext Answer(1, "CANCELLED")
            }

            try {
                val response: HttpResponseModel =
                    executeGetRequestWithNoContextChange(url) as HttpResponseModel
                AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS: SiteID: $siteId")

                val response1 = response.responseBody
                if (response1 != null) {
                    val maintenanceCallStatusType: Type =
                        object : TypeToken<MaintenanceCallStatus>() {
                        }.type
                    val maintenanceCallStatus: MaintenanceCallStatus =
                        getGson().fromJson(response1, maintenanceCallStatusType)

                    // Set before the when so the empty-body and HTTP-error branches can tell
                    // whether a queued or in-progress status was seen.
                    lastStatus = maintenanceCallStatus.status
                    when (maintenanceCallStatus.status) {
                        0 -> AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS QUEUED")
                        1, 2, 3 -> AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS IN PROGRESS (" + maintenanceCallStatus.status + ")")
                        4 -> {
                            AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS HAS COMPLETED")
                            // A completed status must carry recId. A null one throws here before
                            // onSuccess runs.
                            refreshRtuLastCall(maintenanceCallStatus.recId!!)
                            maintenanceCallStatusCallback.onSuccess(siteId)
                            return@withContext Answer("SUCCESS")
                        }

                        else -> {
                            AppLog.logInfo("GET_MAINTENANCE_CALL_STATUS HAS FAILED")
                            maintenanceCallStatusCallback.onError(siteId)
                            return@withContext Answer(1, "FAILURE")
                        }
                    }

                    val logMessage: String =
                        maintenanceCallStatus.progressLog?.message ?: "NO MESSAGE"
                    AppLog.logInfo(logMessage)
                    delay(GET_TAMPER_STATUS_RETRY_DELAY)
                } else {
                    // Retry an empty response only while the last known status was not final
                    if (lastStatus == null || lastStatus > MAX_ERROR_STATUS_COUNT) {
                        // With no status seen yet, an empty first response ends the poll at once.
                        return@withContext Answer(1, "FAILURE")
                    }
                    delay(GET_TAMPER_STATUS_RETRY_DELAY)
                }
            } catch (ex: WebServiceException) {
                AppLog.logFatal("HTTP ERROR: GET_MAINTENANCE_CALL_STATUS (errorCode " + ex.errorStatus + ")")
                // Runs on every HTTP error, including ones that are then retried, so one poll may
                // report several errors.
                maintenanceCallStatusCallback.onError(siteId)
                if (lastStatus == null || lastStatus > MAX_ERROR_STATUS_COUNT) {
                    return@withContext Answer(ex.responseCode, "FAILURE")
                }
                delay(GET_TAMPER_STATUS_RETRY_DELAY)
            }
        }
        @Suppress("UNREACHABLE_CODE")
        Answer(1, "FAILURE")
    }

    // ----------------------------------------------------------------
    // Measurements
    // ----------------------------------------------------------------
    override suspend fun getMeasurements(
        siteDomainItemId: String,
        progressDelegate: TaskResultHandler<ArrayList<SiteMeasurement>, ErrorResponse>
    ) {
        progressDelegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.loading_measurements))
        val siteMeasurements = getSiteMeasurements(siteDomainItemId)
        if (siteMeasurements.isNotEmpty()) {
            progressDelegate.onError(siteMeasurements)
        } else {
            val errorResponse = ErrorResponse()
            errorResponse.errorMessage = "No SiteMeasurements found"
            progressDelegate.onSuccess(errorResponse)
        }
    }
    // ----------------------------------------------------------------
    // RTU Assignments
    // ----------------------------------------------------------------
    override suspend fun getOldRTUAssignments(
        rtuDomainItem: DomainItem,
        progressDelegate: TaskResultHandler<Map<Int, Int>, ErrorResponse>
    ) {
        val recorderId: String = rtuDomainItem.recorderId
        progressDelegate.showErrorMessage(Platform.getInstance().getStringById(StringResources.loading_rtu_assignments))
        val channelToRegisterHashMap: HashMap<Int, Int> = getRTUChannelAssignmentsWithInclude(recorderId)
        val smartRegistersHashMap = getRTUSmartChannelAssignmentsWithInclude(recorderId)
        // Smart assignments are added last, so the smart register wins for a channel in both maps:
        // {1→10} plus {1→20} gives {1→20}. A null smart map leaves the plain map unchanged.
        smartRegistersHashMap?.let { channelToRegisterHashMap.putAll(it) }
        progressDelegate.onError(channelToRegisterHashMap)
    }

}
