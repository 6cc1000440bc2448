/*
 * Executes HTTP calls against the Unity API through OkHttp and turns every outcome into an Answer
 * instead of throwing. executeGetRequest and executePostRequest build a Request with
 * RequestFactory and hand it to executeRequest. executeRequest suspends the caller until the
 * asynchronous OkHttp callback, a synchronous exception or the offline check resumes it. A 200 or
 * 201 body is decoded with the shared json instance and the given serializer. Every other outcome
 * yields a null value plus a WebServiceException carrying an ErrorStatus, the HTTP code or 0, and
 * a localized UiMessage. toApiUrl is a separate helper that rewrites a base URL.
 */
package com.welvavex.unity.ws

import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.StringResources
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.util.android.ui.UiMessage
import com.welvavex.util.android.ws.WebServiceException
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Provides a service to make api calls to the Unity API server.
 */
open class UnityAPIService(private var baseUrl: String = "",
                      private var client: OkHttpClient =
                          OkHttpClient.Builder()
                              .connectTimeout(30, TimeUnit.SECONDS)
                              .readTimeout(120, TimeUnit.SECONDS)
                              .writeTimeout(30, TimeUnit.SECONDS)
                              .addInterceptor(TokenAuthInterceptor())
                              .build()) {

    /**
     * Built with JsonConfigurer, so unknown response fields are ignored, and null or unknown enum
     * values fall back to property defaults instead of failing decoding.
     */
    val json: Json = Json(builderAction = JsonConfigurer)

    /**
     * baseURL defaults to the constructor's baseUrl and can be overridden per call; the only
     * header added here is Accept: application/json.
     */
    suspend fun <T> executeGetRequest(
        baseURL: String = baseUrl,
        url: String,
        serializer: KSerializer<out T>
    ): Answer<T> {
        val headers = mapOf(
            "Accept" to "application/json"
        )
        val request = RequestFactory.buildGetRequest(baseURL, url, headers)
        return executeRequest(request, serializer)
    }

    suspend fun <T> executePostRequest(
        endpoint: String,
        body: String?,
        serializer: KSerializer<out T>
    ): Answer<T> {
        // A null body is passed to RequestFactory as an empty string. Unlike the GET variant, the
        // base URL is always the constructor's baseUrl and no Accept header is set here.
        val request = RequestFactory.buildPostRequest(baseUrl, endpoint, body ?: "")
        return executeRequest(request, serializer)
    }

    /**
     * Each path below, including the offline and exception paths, calls resume once with an
     * Answer, so failures reach the caller as a value rather than as a thrown exception.
     */
    suspend fun <T> executeRequest(request: Request, serializer: KSerializer<out T>): Answer<T> = suspendCoroutine { continuation ->
        AppLog.logInfo("Unity Service.getResponse()")
        val baseNetworkUtils = BaseNetworkUtils.getInstance();
        // Connectivity is checked before any call is created; when offline, no request is sent.
        if (baseNetworkUtils.isOnline()) {
            try {
                val call = client.newCall(request)
                AppLog.logInfo("Unity Service.getResponse() - pre suspendCoroutine() " + request.url)
                // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below
                // resume the coroutine from a background thread.
                call.enqueue(object : Callback {
                    // Any IOException from the enqueued call resumes with UNKNOWN, HTTP code 0 and
                    // the generic message.
                    override fun onFailure(call: Call, e: IOException) {
                        val title = Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
                        val msg =
                            Platform.getInstance<Platform>().getStringById(StringResources.genericErrorMessage)
                        val message = UiMessage(title, msg)

                        AppLog.logFatal("Unity Service.getResponse() - FAILURE " + e?.message)
                        continuation.resume(Answer<T>(null, WebServiceException(
                            ErrorStatus.UNKNOWN,
                            0,
                            message,
                            msg,
                            null
                        )))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        AppLog.logInfo("Response code " + response.code)
                        try {
                            // The whole body is read as a string before the status switch, so on
                            // error codes it is read but not used.
                            val responseBody: String? = response.body?.string()
                            // For example, a 403 or a 204 matches no listed code and falls to the
                            // else branch as FAILURE carrying that code.
                            when (response.code) {
                                200, 201 -> {
                                    // An empty successful response resumes with a null value
                                    if (!responseBody.isNullOrEmpty()) {
                                        // If decoding throws here, the catch below reports UNKNOWN
                                        // with code 0 rather than the 200 or 201 code.
                                        val result: Answer<T> = Answer(json.decodeFromString(serializer, responseBody))
                                        continuation.resume(result)
                                    } else {
                                        continuation.resume(Answer<T>(null))
                                    }
                                }
                                // Both 400 and 401 are reported as UNAUTHORIZED_UNKNOWN with the
                                // unauthorized title and message.
                                400, 401 -> {
                                    val title =
                                        Platform.getInstance<Platform>().getStringById(StringResources.unauthorizedTitle)
                                    var msg = Platform.getInstance<Platform>()
                                        .getStringById(StringResources.unauthorizedMessage)
                                    val message = UiMessage(title, msg)
                                    val result = Answer<T>(
                                        null,
                                        WebServiceException(
                                            ErrorStatus.UNAUTHORIZED_UNKNOWN,
                                            response.code,
                                            message,
                                            msg,
                                            null
                                        )
                                    )
                                    continuation.resume(result)
                                }
                                // 500 and 404 share the server error title but differ in status
                                // and text: FAILURE with the internal server error message versus
                                // NOT_FOUND with the not-found message.
                                500 -> {
                                    val title =
                                        Platform.getInstance<Platform>().getStringById(StringResources.serverErrorTitle)
                                    val msg = Platform.getInstance<Platform>()
                                        .getStringById(StringResources.internalServerErrorMessage)
                                    val message = UiMessage(title, msg)
                                    val result = Answer<T>(
                                        null,
                                        WebServiceException(
                                            ErrorStatus.FAILURE,
                                            response.code,
                                            message,
                                            msg,
                                            null
                                        )
                                    )
                                    continuation.resume(result)
                                }
                                404 -> {
                                    val title =
                                        Platform.getInstance<Platform>().getStringById(StringResources.serverErrorTitle)
                                    val msg = Platform.getInstance<Platform>()
                                        .getStringById(StringResources.notFoundMessage)
                                    val message = UiMessage(title, msg)
                                    val result = Answer<T>(
                                        null,
                                        WebServiceException(
                                            ErrorStatus.NOT_FOUND,
                                            response.code,
                                            message,
                                            msg,
                                            null
                                        )
                                    )
                                    continuation.resume(result)
                                }
                                else -> {
                                    val title =
                                        Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
                                    val msg = Platform.getInstance<Platform>()
                                        .getStringById(StringResources.genericErrorMessage)
                                    val message = UiMessage(title, msg)
                                    val result = Answer<T>(
                                        null,
                                        WebServiceException(
                                            ErrorStatus.FAILURE,
                                            response.code,
                                            message,
                                            msg,
                                            null
                                        )
                                    )
                                    continuation.resume(result)
                                }
                            }
                        } catch (e: Exception) {
                            // Reached when reading or decoding the body throws; the HTTP status
                            // code is not kept in the result.
                            val title =
                                Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
                            val msg =
                                Platform.getInstance<Platform>().getStringById(StringResources.genericErrorMessage)
                            val message = UiMessage(title, msg)
                            val result = Answer<T>(
                                null,
                                WebServiceException(
                                    ErrorStatus.UNKNOWN,
                                    0,
                                    message,
                                    msg,
                                    null
                                )
                            )
                            continuation.resume(result)
                        } finally {
                            // Closing in finally releases the response body on every branch,
                            // including after a decoding failure.
                            response.body?.close()
                        }
                    }
                })
            }catch(e: Exception) {
                // Only exceptions thrown while creating or enqueuing the call land here, since
                // failures during the call itself go to onFailure. A SocketTimeoutException maps
                // to TIMEOUT with the timeout message, and anything else maps to UNKNOWN.
                if (e is SocketTimeoutException) {
                    AppLog.logInfo("Unity Service.getResponse() - SocketTimeoutException " + e.message)
                    val title =
                        Platform.getInstance<Platform>().getStringById(StringResources.timeoutTitle)
                    val msg =
                        Platform.getInstance<Platform>().getStringById(StringResources.timeoutMessage)
                    val message = UiMessage(title, msg)
                    val result: Answer<T> = Answer(null, WebServiceException(
                        ErrorStatus.TIMEOUT,
                        0,
                        message,
                        msg,
                        null
                    ))
                    continuation.resume(result)
                } else {
                    e.printStackTrace()
                    AppLog.logInfo("Unity Service.getResponse() - exception " + e.message)
                    val title =
                        Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
                    val msg =
                        Platform.getInstance<Platform>().getStringById(StringResources.genericErrorMessage)
                    val message = UiMessage(title, msg)
                    val result: Answer<T> = Answer(null, WebServiceException(
                        ErrorStatus.UNKNOWN,
                        0,
                        message,
                        msg,
                        null
                    ))
                    continuation.resume(result)
                }
            }
        }
        else {
            // Information dialog indicating that there is no internet connection
            AppLog.logInfo("Unity Service.getResponse() - warningDialogForNoNetworkConnection")
            // On this path the UI helper is refreshed and a confirm dialog is shown before
            // resuming, a visible step no other error path takes.
            AppUiHelper.getInstance().refresh()
            val confirmInfo = AppUiHelper.getInstance().createConfirmArgs()
            AppUiHelper.getInstance().showDialog(confirmInfo)
            val title =
                Platform.getInstance<Platform>().getStringById(StringResources.genericErrorTitle)
            val msg =
                Platform.getInstance<Platform>().getStringById(StringResources.genericErrorMessage)
            val message = UiMessage(title, msg)
            // Offline is reported with the generic UNKNOWN status and code 0, the same values as
            // other unknown failures.
            continuation.resume(Answer<T>(null, WebServiceException(
                ErrorStatus.UNKNOWN,
                0,
                message,
                msg,
                null
            )))
        }
    }

    companion object {
        /**
         * Replaces every occurrence of "/unity", not just the first. For example, "host/unity/v2"
         * becomes "host/api/v2", and "host/unityx" becomes "host/apix".
         */
        fun toApiUrl(baseURL: String) : String {
            return baseURL.replace("/unity", "/api")
        }
    }
}
