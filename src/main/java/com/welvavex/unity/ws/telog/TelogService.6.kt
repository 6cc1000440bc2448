package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.TaskResultHandler
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.util.android.ws.WebServiceException
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class TelogService private constructor() : TelogAPIService(), Serializable, TelogAPI, NewTelogAPI,
    TelogLaunchAPI {

    val dummyMeasurementId: Int

    /****************************************************************
     * Reads the server API version from the info endpoint.
     *
     * A 404 NOT_FOUND answer yields version "-1.1"; any other
     * WebServiceException is rethrown.
     */
    @Throws(WebServiceException::class)
    suspend fun getApiVersion(): ApiVersion {

        try {
            val url = "$baseUrl/api/info"
            val infoResponse = executeGetRequest(url)

            // The anonymous subclass keeps the generic type for Gson at runtime.
            val typeToken = object : TypeToken<ApiInfo>() {

            }.type

            val apiInfo = gson.fromJson<ApiInfo>(infoResponse.responseBody, typeToken)

            return ApiVersion(version = apiInfo.version)
        } catch (webServiceException: WebServiceException) {

            when (webServiceException.errorStatus) {
                WebServiceException.ErrorStatus.NOT_FOUND -> {
                    // A 404 from the info endpoint is reported as version "-1.1", not as an error.
                    return ApiVersion(version = "-1.1")
                }
                else -> throw webServiceException
            }
        }
    }

    override suspend fun getAutoMatchChannelAssignmentForRTU(
        rtuDomainItemId: String,
        siteDomainItemId: String,
        progressDelegate: TaskResultHandler<Map<Int, Int>, ErrorResponse>
    ) {
        // Both IDs are URL-encoded. The query asks for automatically matched channels as a
        // preview.
        val url =
            "$baseUrl/api/recorders/${rtuDomainItemId.toURLEncoded()}/assignments?autoAssignChannels=true&preview=true"
        val assignments = getRTUChannelAssignmentsForAutoMatch(url, siteDomainItemId)
        if (assignments != null) {
            progressDelegate.onSuccess(assignments)
        } else {
            // A null result is reported through onError with a default ErrorResponse, so the
            // delegate always receives exactly one callback.
            progressDelegate.onError(ErrorResponse())
        }
    }

    /****************************************************************
     * Asynchronous method calls
     *
     */
    @Override
    override suspend fun getCallStatus(recorderId: String): Answer<CallStatus> {
        val url = "/api/recorders/${recorderId.toURLEncoded()}/callstatus"
        return get<CallStatus>(url)

    }

    override suspend fun getCallStatusTamper(
        scope: CoroutineScope,
        rtuId: String,
        previousUpdateTime: DateTime?,
        tamperStatus: TamperStatus
    ): Answer<String> {
        // All polling, including the request and the delays, runs on Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            val url = baseUrl + "/api/recorders/${rtuId.toURLEncoded()}/callstatus"
            var isTamperAnimationStarted = false
            // The loop checks the passed-in scope, not the coroutine running this block. If this
            // coroutine itself is cancelled, delay throws CancellationException instead of
            // reaching the CANCELLED answer below.
            while (scope.isActive) {
                try {
                    /*
                    Let's get the callStatus for the recorder
                     */
                    val callStatusResponseModel = executeGetRequestWithNoContextChange(url)
                    AppLog.logInfo("GET_CALL_STATUS_TAMPER: RecorderID: $rtuId")

                    // There is no response body. Let's notify caller with a FAILURE message.
                    callStatusResponseModel.responseBody ?: return@withContext Answer(
                        resultCode = 1,
                        message = "FAILURE"
                    )

                    val typeToken = object : TypeToken<CallStatus>() {

                    }.type
                    val callStatus = gson.fromJson<CallStatus>(
                        callStatusResponseModel.responseBody,
                        typeToken
                    )

                    if (callStatus.updateTime == null) {
                        AppLog.logInfo("callStatusResponse.updateTime == null")
                    } else {
                        AppLog.logInfo("callStatusResponse.updateTime = ${DateTime(callStatus.updateTime)}")
                    }

                    val updateTime =
                        if (callStatus.updateTime == null) null else DateTime(callStatus.updateTime)
                    // A status counts as started only when it has an update time that is not
                    // before previousUpdateTime; an equal time counts. With a null
                    // previousUpdateTime, any non-null update time counts.
                    if (updateTime != null &&
                        (previousUpdateTime == null ||
                                !updateTime.isBefore(previousUpdateTime))
                    ) {
                        /*
                        The update time is not older than the previous one, so the tamper request
                        has started on the RTU. Notify the caller once.
                         */
                        if (!isTamperAnimationStarted) {
                            // The flag persists across loop passes, so onTamperStarted fires at
                            // most once per call even while status 0 keeps the polling going.
                            isTamperAnimationStarted = true
                            tamperStatus.onTamperStarted()
                        }

                        /*
                        Pass the status message on to the caller when there is one.
                        */
                        if (!callStatus.message.isNullOrBlank()) {
                            tamperStatus.updateTamperStatus(callStatus.message)
                        }

                        // Status 0 keeps polling, 1 returns SUCCESS, and 3 and every other value
                        // return FAILURE with resultCode 1.
                        when (callStatus.status) {
                            0 -> {
                                // The tamper request is currently in progress. Let's keep polling.
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER IN PROGRESS")
                                AppLog.logInfo(callStatus.message ?: "NO MESSAGE")
                                // Polls are 2000 ms apart, e.g. 30 in-progress answers take about
                                // a minute.
                                delay(2000L)
                            }
                            1 -> {
                                // Success. Tamper request has completed on the RTU.
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS COMPLETED")
                                return@withContext Answer(dataObject = "SUCCESS")
                            }

                            3 -> {
                                // No telog calls are configured on the RTU
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS FAILED (NO CALLS)")
                                return@withContext Answer(
                                    resultCode = 1,
                                    message = "FAILURE"
                                )
                            }
                            else -> {
                                // Tamper request has failed on the RTU
                                AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS FAILED")
                                return@withContext Answer(
                                    resultCode = 1,
                                    message = "FAILURE"
                                )
                            }
                        }
                    } else {
                        // The tamper request hasn't started on the RTU. Continue polling.
                        AppLog.logInfo("previousUpdateTime = ${previousUpdateTime}, updateTime = $updateTime")
                        AppLog.logInfo("Continue polling for recorder id: ${rtuId}...")
                        delay(2000L)
                    }

                } catch (webServiceException: WebServiceException) {
                    // A 404 is treated as "not there yet", so polling has no retry limit. Only the
                    // scope ending, a result, or another HTTP error stops it.
                    if (webServiceException.errorStatus == WebServiceException.ErrorStatus.NOT_FOUND) {
                        // Not found yet. Continue polling.
                        AppLog.logInfo("Continue polling for recorder id: $rtuId... (404 not found)")
                        delay(2000L)
                    } else {
                        /*
                        Notify caller with a FAILURE message.
                         */
                        AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_TAMPER (errorCode ${webServiceException.errorStatus})")
                        // The HTTP response code becomes the resultCode here, unlike the other
                        // failures, which use 1.
                        return@withContext Answer(
                            resultCode = webServiceException.responseCode,
                            message = "FAILURE"
                        )
                    }
                }
            }

            AppLog.logInfo("GET_CALL_STATUS_TAMPER HAS BEEN CANCELLED")

            /*
            The scope is no longer active, so polling stops here.
            */
            Answer(
                resultCode = 1,
                message = "CANCELLED"
            )
        }
    }

    override suspend fun getCallStatusUpdateTime(recorderId: String): Answer<DateTime?> {
        val url = baseUrl + "/api/recorders/${recorderId.toURLEncoded()}/callstatus"
        return try {
            // Attempt to get the callStatus for the recorder
            val callStatusResponseModel = executeGetRequest(url)

            // A valid response body exists. Let's notify caller with the updateTime.
            if (callStatusResponseModel.responseBody != null) {
                val typeToken = object : TypeToken<CallStatus>() {

                }.type
                val callStatus = gson.fromJson<CallStatus>(
                    callStatusResponseModel.responseBody,
                    typeToken
                )

                // The safe call covers a null parse result; Gson returns null for an empty body.
                val updateTime =
                    if (callStatus?.updateTime != null) DateTime(callStatus.updateTime) else null
                Answer(dataObject = updateTime)
            } else {
                Answer(dataObject = null)
            }

        } catch (webServiceException: WebServiceException) {
            if (webServiceException.errorStatus == WebServiceException.ErrorStatus.NOT_FOUND) {
                /*
                Not found: notify caller with the current time.
                */
                AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME (404 not found...)")
                // A 404 yields the current time rather than null. If this is later passed as
                // previousUpdateTime, only status times at or after this moment count as started.
                Answer(dataObject = DateTime())
            } else {
                /*
                Notify caller with the response code of the failure.
                */
                AppLog.logFatal("HTTP ERROR: GET_CALL_STATUS_UPDATE_TIME: (error code = ${webServiceException.errorStatus})")
                // Here dataObject is left unset and only the response code is reported.
                Answer(resultCode = webServiceException.responseCode)
            }
        }

    }

    /****************************************************************
     * Asynchronous method calls for maintenance call
     *
     */
    @Override
    override suspend fun getMaintenanceCall(siteId: String): Answer<MaintenanceCallStatus> {
        val url = "/api/sites/$siteId/maintenancecall"
        return get<MaintenanceCallStatus>(url)

    }

}
