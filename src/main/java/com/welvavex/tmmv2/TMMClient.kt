/*
 * Keeps one connection to a position service. connect() launches a background job that
 * authenticates REST calls with a time-based token, logs the service info, asks the service to
 * start a position stream, and then reads JSON positions over a websocket on the port the service
 * returned. Each decoded position goes to onPositionData, and null goes there once the current
 * job's stream ends. The job, config and launch counter are shared state in this singleton. config
 * must be set before connect(), and disconnect() cancels the job so that a later connect() can
 * start a new one.
 */
package com.welvavex.tmmv2

import android.util.Log
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.Base64Encoder
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.common.util.TextUtils2
import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.features.websocket.WebSockets
import io.ktor.client.features.websocket.webSocket
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.cio.websocket.Frame
import io.ktor.http.cio.websocket.FrameType
import io.ktor.http.cio.websocket.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Client interface for the TMMv2 position service api.
 */

object TMMClient {

    init {
        AppLog.logInfo("TMM: init")
    }

    /**
     * Non-null while a connection job is running; connect() will not start another until this is
     * null again, which either the job itself or disconnect() arranges.
     */
    var job : Job? = null
    /**
     * Receives each decoded position, and null when the current job's stream has ended; it is
     * called from inside the job launched on Dispatchers.IO.
     */
    var onPositionData : (TMMV2Position?) -> Unit = {}
    /**
     * Must hold address and apiPort before connect(); the job replaces it with a copy that also
     * carries the streaming port.
     */
    var config : TMMConfig? = null
    /**
     * Tells jobs apart in the logs: the first connect() logs (1), and a reconnect after
     * disconnect() logs (2).
     */
    private var launchCount = 0
    private val scope = MainScope()

    /**
     * Ignoring unknown keys lets responses carry fields that PositionStreamResponse or
     * TMMV2Position do not declare, without failing to decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Shared by all REST calls through apiRequest(); websocket traffic uses a separate client that
     * connect() creates.
     */
    private val httpClient = HttpClient {
        install(HttpTimeout)
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    AppLog.logInfo("TMM: HttpClient $message")
                }
            }
            // bodies only, so the Authorization header is not written to the log
            level = LogLevel.BODY
        }
    }

    private val timeFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    /**
     * Built fresh for every request from the current UTC time at seconds precision, so the token
     * changes from one second to the next.
     */
    private fun basicAuthToken(applicationId: String): String {
        val nowString = DateTimeUtils.formatWithPattern(DateTime(DateTimeZone.UTC), timeFormat)
        return hashAccessCode(applicationId, nowString)
    }

    /**
     * The application id and the timestamp are joined with no separator, passed through
     * TextUtils2.sha256 and then Base64Encoder; the result follows "Basic " in the Authorization
     * header.
     */
    private fun hashAccessCode(applicationId: String, time: String): String {
        val accessCodePlainText = applicationId.plus(time)
        return Base64Encoder.encode(TextUtils2.sha256(accessCodePlainText))
    }

    private suspend fun apiRequest(
            tmmConfig: TMMConfig,
            applicationId: String,
            requestMethod: String,
            path: String
    ): HttpResponse? {

        val url = "http://${tmmConfig.address}:${tmmConfig.apiPort}$path"
        AppLog.logInfo("TMM: apiRequest: $requestMethod $url")

        // Any thrown failure is logged and turned into null, so callers handle a null response the
        // same way as a non-OK status.
        return try {

            // request
            val requestBuilder = HttpRequestBuilder()
            requestBuilder.url(url)
            requestBuilder.header("Authorization", "Basic ${basicAuthToken(applicationId)}")
            requestBuilder.method = HttpMethod(requestMethod)

            // response
            val httpStatement = HttpStatement(requestBuilder, httpClient)
            val httpResponse = httpStatement.execute()
            AppLog.logInfo("TMM: apiRequest: $requestMethod $url Response: ${httpResponse.status}")
            httpResponse
        } catch (t: Throwable) {
            AppLog.logFatalWithException("TMM: apiRequest() error: $t", t)
            null
        }
    }

    /** Request api info **/
    private suspend fun info(tmmConfig: TMMConfig, applicationId: String) {
        // On OK the body is only logged; connect() does not use any result from this call.
        val path = "/api/v1/tmmInfo"
        val response = apiRequest(tmmConfig, applicationId, "GET", path)

        if (response?.status == HttpStatusCode.OK) {
            val info = response.call.receive<String>()
            AppLog.logInfo("TMM: info: $info")
        } else {
            AppLog.logFatal("TMM: startPositionStream() error: ${response?.status} ${response?.call?.receive<String>()}")
        }
    }

    /** Request to start the position stream.
     *  Returns the response holding the streaming port, or null on failure.
     */
    private suspend fun startPositionStream(tmmConfig: TMMConfig,
                                            applicationId: String) : PositionStreamResponse?
    {
        val path = "/api/v1/positionStream?format=locationV2"
        val response = apiRequest(tmmConfig, applicationId, "GET", path)

        if (response?.status == HttpStatusCode.OK) {
            val responseJson = response.call.receive<String>()
            return try {
                // A body that does not match PositionStreamResponse is logged and treated like a
                // failed request.
                json.decodeFromString(PositionStreamResponse.Companion.serializer(), responseJson)
            } catch (e: Exception) {
                AppLog.logFatalWithException("TMM: startPositionStream() error: $e", e)
                null
            }
        } else {
            AppLog.logFatal("TMM: startPositionStream() error: ${response?.status} ${response?.call?.receive<String>()}")
        }
        return null
    }

    /** Receive all the Positions from the websocket stream. **/

    private suspend fun stream(websocketClient: HttpClient, tmmConfig: TMMConfig, launchNumber: Int) {
        websocketClient.webSocket(method = HttpMethod.Get,
                host = tmmConfig.address,
                port = tmmConfig.locationV2Port!!) {
            AppLog.logInfo("TMM: start loop: ($launchNumber)")

            // The loop ends when the session, the client or the shared job stops being active;
            // disconnect() sets job to null, so the third check alone is enough to end it.
            while (isActive && websocketClient.isActive && job?.isActive == true) {
                var error : Throwable? = null
                var closed : ClosedReceiveChannelException? = null
                try {
                    // Suspends until a frame arrives; a closed channel throws
                    // ClosedReceiveChannelException, which is caught separately so it is logged at
                    // debug level rather than as fatal.
                    val payload = incoming.receive()

                    // 3 is the debug log level
                    if (AppLog.isLoggable(Log.DEBUG)) {
                        AppLog.logDebug("TMM: Obtained data ($launchNumber) ${payload.frameType}")
                    }

                    // frames without a position go straight to the next receive, without the delay
                    if (payload.frameType == FrameType.TEXT) {
                        // A frame marked TEXT that is not a Frame.Text falls back to an empty
                        // string and is skipped like a blank payload.
                        val payloadJson : String = (payload as? Frame.Text)?.readText() ?: ""
                        if (!payloadJson.isBlank()) {
                            // A malformed payload throws here and is caught below, so one bad
                            // message is logged and the loop carries on.
                            val position = json.decodeFromString(TMMV2Position.Companion.serializer(), payloadJson)

                            onPositionData.invoke(position)
                        } else {
                            AppLog.logDebug("TMM: Blank payload, continuing")
                            continue
                        }
                    } else {
                        continue
                    }
                } catch (cc: ClosedReceiveChannelException) {
                    closed = cc
                } catch (t: Throwable) {
                    error = t
                }

                if (error != null) {
                    AppLog.logFatalWithException("TMM: receive() onError: ($launchNumber)", error)
                } else if (closed != null) {
                    AppLog.logDebugWithException("TMM: receive() onClose: ($launchNumber)", closed)
                }

                // Runs after each delivered position and after each caught error, spacing them 100
                // ms apart; skipped frames loop again at once.
                delay(100)
            }
            AppLog.logInfo("TMM: end loop: ($launchNumber) ${isActive} ${websocketClient.isActive} ${job?.isActive}")

        }
    }

    fun connect() {
        AppLog.logInfo("TMM: connect...")

        // Both conditions are checked here on the caller's thread; config is read again inside the
        // job because it may change in the meantime.
        if (job == null && config != null) {
            AppLog.logInfo("TMM: creating websocketClient...")
            val websocketClient = HttpClient {
                install(WebSockets)
                install(HttpTimeout)
            }

            AppLog.logInfo("TMM: launching job...")
            // Launched in MainScope but dispatched to Dispatchers.IO, so network work stays off
            // the main thread. When the job completes, for any reason, its websocket client is
            // closed.
            job = scope.launch(Dispatchers.IO) {
                launchCount += 1
                // A local copy keeps this job's number fixed in the logs even if a later launch
                // increments the counter.
                val launchCountLocal = launchCount
                AppLog.logInfo("TMM: Started job: ($launchCountLocal)")

                var startConfig = config
                if (startConfig != null) {
                    AppLog.logInfo("TMM:   Have configuration can continue: $startConfig")

                    val apiKey = "YOUR_APPLICATION_ID"

                    info(startConfig, apiKey)

                    val streamResponse = startPositionStream(startConfig, apiKey)

                    if (streamResponse != null) {
                        // update config with the streaming port
                        startConfig = startConfig.copy(locationV2Port = streamResponse.port)
                        // Writing the port back to the shared config makes it visible outside the
                        // job.
                        config = startConfig
                        AppLog.logInfo("TMM:   Position stream started: $startConfig")

                        AppLog.logInfo("TMM:   launch start: ($launchCountLocal)")

                        try {
                            // Any exception escaping the websocket, such as a failed handshake or
                            // a cancellation, is logged at info level, and the job moves on to its
                            // shutdown steps.
                            stream(websocketClient, startConfig, launchCountLocal)
                        } catch (t: Throwable) {
                            AppLog.logInfoWithException("TMM: webSocket() onError: ($launchCountLocal)", t)
                        }
                    } else {
                        AppLog.logFatal("TMM: Failed to start position stream")
                    }
                }

                // connection has been severed
                val ownJob = coroutineContext[Job]
                // Null is sent if this job is still the current one or if disconnect() has already
                // cleared job; a job replaced by a newer connect() sends nothing, so it cannot
                // signal an end to the newer stream's consumer.
                if (job == null || job === ownJob) {
                    onPositionData.invoke(null)
                }

                // reset job to allow for another to start.
                AppLog.logInfo("TMM: exiting job: ($launchCountLocal)")
                // Clearing only its own reference keeps an older job from wiping out a newer job
                // started after disconnect().
                if (job === ownJob) {
                    job = null
                }
            }.also { it.invokeOnCompletion { websocketClient.close() } }
        } else {
            AppLog.logInfo("TMM: appears to be running already...")
        }
    }

    fun disconnect() {
        AppLog.logInfo("TMM: disconnect(): $launchCount")
        // Cancelling interrupts the receive in stream(); setting job to null right away lets
        // connect() start a new job before the old one has finished.
        job?.cancel()
        job = null
    }
}
