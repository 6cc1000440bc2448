/*
 * Requests an ArcGIS auth token as a background task. doWork posts a form with the stored
 * credentials to the credentials' token URL. It takes the token either from a plain body or from
 * the "token" field of a JSON body, and records it in the shared localAuthTokenMap keyed by those
 * credentials. The outcome is returned as a SimpleTaskResult whose status is SUCCESS, UNKNOWN when
 * the body can't be read, CANCELLED when this task or the sync service was cancelled, or FAILURE
 * for an empty token or any other exception.
 */
package com.welvavex.unity.ws

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.unity.StringResources
import com.welvavex.unity.data.AuthCredentials
import com.welvavex.unity.db.TaskResultStore
import com.welvavex.util.android.JsonMapper
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskIdProvider
import com.welvavex.util.android.ui.UiMessage
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import com.welvavex.util.android.ws.WebServiceRequest
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.http.converter.FormHttpMessageConverter
import org.springframework.http.converter.HttpMessageConverter
import org.springframework.http.converter.StringHttpMessageConverter
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter
import org.springframework.util.LinkedMultiValueMap
import org.springframework.util.MultiValueMap
import org.springframework.web.client.RestTemplate
import java.util.Date
import text.StringUtils2

class ArcGisTokenTask(
    private val taskName: String,
    private val authCredentials: AuthCredentials,
    private val clientId: String?,
    private val syncService: SyncServiceKt,
    private val localAuthTokenMap: MutableMap<AuthCredentials?, String?>,
    taskIdProvider: TaskIdProvider?,
    taskResultStore: TaskResultStore?
) : BaseTask<SimpleTaskResult?>(
    taskName,
    taskIdProvider,
    taskResultStore
) {
    override fun doWork(): SimpleTaskResult {
        return try {
            val startTime = System.currentTimeMillis()
            val credentials = authCredentials.credentials

            AppLog.logInfo("Using ArcGIS auth request: $authCredentials")

            val requestEntity: MultiValueMap<String, String> = LinkedMultiValueMap()
            requestEntity.add("request", "gettoken")
            // clientid is sent only when clientId is non-empty; all other form fields are sent on
            // every request.
            if (!StringUtils2.isEmpty(clientId)) {
                requestEntity.add("clientid", clientId)
            }
            requestEntity.add("_servicesUrl", "1")
            requestEntity.add("username", credentials.username)
            requestEntity.add("password", credentials.password)

            val httpMessageConverters = mutableListOf<HttpMessageConverter<*>>()
            httpMessageConverters.add(FormHttpMessageConverter())
            httpMessageConverters.add(StringHttpMessageConverter())
            httpMessageConverters.add(
                MappingJackson2HttpMessageConverter().apply {
                    objectMapper = JsonMapper.createMapper()
                }
            )

            val restTemplate: RestTemplate =
                WebServiceRequest.createConfiguredTemplate(10000, 120000, httpMessageConverters)

            // An exception thrown by this request skips every later step and reaches the outer
            // catch, which returns FAILURE_RESULT without touching the token map.
            val responseEntity: ResponseEntity<String?> = restTemplate.postForEntity(
                authCredentials.authTokenUrl,
                requestEntity,
                String::class.java
            )

            var status = ErrorStatus.SUCCESS
            var mapTokenResult: String? = null
            try {
                mapTokenResult = responseEntity.body
                val contentType: MediaType? = responseEntity.headers.contentType

                // Special handling below if the auth token response is JSON
                if (contentType != null && contentType.includes(MediaType.APPLICATION_JSON)) {
                    // For example, a body {"token":"abc","expires":1} yields abc. A JSON body with
                    // no token field leaves null, which the empty check below turns into FAILURE.
                    // A non-string token throws ClassCastException, which the catch below reports
                    // as UNKNOWN.
                    val jsonTokenResult: Map<*, *> =
                        JsonMapper.createMapper().readValue(mapTokenResult, Map::class.java)
                    mapTokenResult = jsonTokenResult["token"] as String?
                }
            } catch (throwable: Throwable) {
                AppLog.logFatalWithException("Unexpected error from $taskName task $id: ${throwable.message}", throwable)
                status = ErrorStatus.UNKNOWN
            }

            // Cancellation is checked after the request and overrides any earlier status, so a
            // token received by a cancelled task is never stored in the map.
            if (isCancelled || syncService.cancelled) {
                status = ErrorStatus.CANCELLED
            }

            val date = Date()
            AppLog.logInfo("  ...finished $taskName task $id (took ${date.getTime() - startTime} ms)")

            // The result string defaults to the raw token text, so UNKNOWN and CANCELLED results
            // carry whatever was read, possibly null.
            var taskResultString: String? = mapTokenResult

            // Only a SUCCESS status stores the token. An empty or null token instead becomes
            // FAILURE, and the result string becomes an encoded UiMessage in place of the token
            // text.
            if (status === ErrorStatus.SUCCESS) {
                if (StringUtils2.isEmpty(mapTokenResult)) {
                    AppLog.logFatal("Unexpected empty token from successful map token request")
                    status = ErrorStatus.FAILURE
                    val unexpectedFailTitle = Platform.getInstance<Platform>().getStringById(StringResources.tokenErrorTitle)
                    val errorDialogContentMessage = Platform.getInstance<Platform>().getStringById(
                        StringResources.tokenErrorMessage
                    )
                    val taskResultMessage = UiMessage(unexpectedFailTitle, errorDialogContentMessage)
                    taskResultString = taskResultMessage.encode()
                } else {
                    AppLog.logInfo("Successfully received map auth token from $authCredentials")
                    // Update the auth token map
                    localAuthTokenMap[authCredentials] = mapTokenResult
                }
            }

            // The result's date is the same finish time used in the duration log above.
            SimpleTaskResult(date, status, taskResultString)
        } catch (e: Exception) {
            AppLog.logFatalWithException(
                "Exception downloading auth token from server $authCredentials ${e.message}",
                e
            )
            SimpleTaskResult.FAILURE_RESULT
        }
    }
}
