/*
 * Provides two families of request helpers for subclasses, and both use the mutable baseUrl,
 * token, client and gson fields. The Answer-returning get, post, put and delete check connectivity
 * first and show an alert through AppUiHelper when offline. Otherwise they execute synchronously
 * on the IO dispatcher and return either parsed data or the status code. The execute*Request
 * helpers instead build a bare request for a full URL and pass it to getResponse. getResponse
 * awaits OkHttp's asynchronous callback, reads the body, and turns 200 and 201 into an
 * HttpResponseModel and every other outcome into a WebServiceException with localized dialog text.
 */
package com.welvavex.unity.ws.telog.general

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.welvavex.common.Platform
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.StringResources
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.telog.HttpResponseModel
import com.welvavex.util.android.ui.UiMessage
import com.welvavex.util.android.ws.WebServiceException
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Date pattern for the default gson: a date and time separated by a literal T, followed by a
 * numeric zone offset such as +0000.
 */
private const val TELOG_ATTACHMENT_JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

/**
 * Every field has a default and is a var, so a subclass can be built empty and have baseUrl and
 * token set later. Each call reads the fields at that moment, so a change affects every later
 * request.
 */
open class TelogAPIService
    constructor(
        var baseUrl: String = "",
        var token:String  = "",
        var client: OkHttpClient = OkHttpClient(),
        var gson: Gson = GsonBuilder().setDateFormat(TELOG_ATTACHMENT_JSON_DATE_FORMAT).create()
    ) {

    // When offline, the UI is refreshed and an alert is shown, no request is sent, and the Answer
    // is built from 1 and a fixed message. When online, a success yields the body text and a
    // failure yields the status code, with use closing the response.
    protected suspend fun delete(url: String): Answer<String> = withContext(Dispatchers.IO) {
        if (BaseNetworkUtils.getInstance().isOnline()) {
            val request: Request = RequestBuilders.makeDeleteRequest(baseUrl, token, url)
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                Answer(response.body?.string() ?:  "")
            } else {
                Answer(response.use { it.code })
            }
        } else {
            AppUiHelper.getInstance().refresh()
            AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
            Answer(1, "NO NETWORK CONNECTIVITY")
        }
    }

    // The url here is the full address, not an endpoint appended to baseUrl, and no JSON headers
    // are added; errors reach the caller as a WebServiceException thrown from getResponse.
    protected suspend fun executeDeleteRequest(
        url: String,
        runSilently: Boolean = false
    ): HttpResponseModel {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).method("DELETE", null).build()
            AppLog.logInfo("Executing DELETE request with url $url")
            getResponse(request, runSilently)
        }
    }

    // Same as executeDeleteRequest but with GET; runSilently only suppresses the offline dialog
    // inside getResponse.
    protected suspend fun executeGetRequest(
        url: String,
        runSilently: Boolean = false
    ): HttpResponseModel {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).method("GET", null).build()
            AppLog.logInfo("Executing GET request with url $url")
            getResponse(request, runSilently)
        }
    }

    /**
     * Prevents the application from generating a coroutine context as part of it
     */

    protected suspend fun executeGetRequestWithNoContextChange(
        url: String,
        runSilently: Boolean = false
    ): HttpResponseModel {
        // Runs in the caller's context. The network wait inside getResponse suspends on OkHttp's
        // callback instead of blocking the caller's thread.
        val request = Request.Builder().url(url).method("GET", null).build()
        AppLog.logInfo("Executing GET request with url $url")
        return getResponse(request, runSilently)
    }


    // body must be non-null, because OkHttp requires a body for POST and build throws
    // IllegalArgumentException when the let yields null. Any body given is tagged as
    // application/json.
    protected suspend fun executePostRequest(
        url: String,
        body: String?,
        runSilently: Boolean = false
    ): HttpResponseModel {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).method("POST",
                body?.let { body.toRequestBody("application/json".toMediaTypeOrNull()) }
            ).build()
            AppLog.logInfo("Executing POST request with url $url")
            getResponse(request, runSilently)
        }
    }

    // Same as executePostRequest with PUT, which OkHttp also requires to carry a body.
    protected suspend fun executePutRequest(
        url: String,
        body: String?,
        runSilently: Boolean = false
    ): HttpResponseModel {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).method("PUT",
                body?.let { body.toRequestBody("application/json".toMediaTypeOrNull()) }
            ).build()
            AppLog.logInfo("Executing PUT request with url $url")
            getResponse(request, runSilently)
        }
    }

    // Parses the success body into T through a reified TypeToken. As in APIService.get, an empty
    // body parses to null and the !! throws, while a failed status is returned as its code after
    // use closes the response.
    protected suspend inline fun <reified T : Any> get(
        url: String,
        includes: Boolean = false,
        responseType: KClass<T> = T::class
    ): Answer<T> {
        return withContext(Dispatchers.IO) {
            if (BaseNetworkUtils.getInstance().isOnline()) {
                val request = RequestBuilders.makeGetRequest(baseUrl, token, url, includes)
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    Answer(gson.fromJson<T>(response.body?.string() ?:  "", object : TypeToken<T?>() {}.type)!!)
                } else {
                    Answer(response.use { it.code })
                }
            } else {
                AppUiHelper.getInstance().refresh()
                AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
                Answer<T>(1, "NO NETWORK CONNECTIVITY")
            }
        }
    }

    // Awaits the call and then maps the status. 200 and 201 fill the model with the response and
    // the body text. 400 and 401 throw UNAUTHORIZED_UNKNOWN, 404 throws NOT_FOUND, and 500 and
    // every other code throw FAILURE, each carrying the code and localized dialog text.
    @Throws(WebServiceException::class)
    protected suspend fun getResponse(
        request: Request,
        runSilently: Boolean = false
    ): HttpResponseModel {
        val model = HttpResponseModel()
        var response: Response? = null
        var responseBody: String? = null
        AppLog.logInfo("APIServiceV2.getResponse()")
        // When offline, nothing is sent and the model is returned exactly as constructed, with no
        // field set. A confirm dialog, not the alert the other helpers use, is shown unless
        // runSilently is set.
        if (!BaseNetworkUtils.getInstance().isOnline()) {
           if(!runSilently)
           {
               AppLog.logInfo("APIServiceV2.getResponse() - warningDialogForNoNetworkConnection")
               AppUiHelper.getInstance().refresh()
               AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createConfirmArgs())
           }
            return model
        }
        try {

            val call = client.newCall(request)

            AppLog.logInfo("APIServiceV2.getResponse() - pre suspendCoroutine()")
            // OkHttp's callback is bridged into the coroutine, and it resumes exactly once: on
            // failure or on response. An IOException is passed to the coroutine and rethrown there,
            // so the catch blocks below can classify it.
            val answer = suspendCoroutine<Answer<Response>> { continuation ->
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {

                        continuation.resumeWithException(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        continuation.resume(Answer(response))
                    }

                })
            }
            AppLog.logInfo("APIServiceV2.getResponse() - post suspendCoroutine()")
            // The body is read into a string here, before finally closes it, so responseBody
            // remains usable after the response is closed.
            when (answer.status) {
                Answer.Status.SUCCESS -> {
                    response = answer.value
                    responseBody = answer.value?.body?.string()
                }
                Answer.Status.FAILURE -> {
                    AppLog.logInfo("APIServiceV2.getResponse() - FAILURE")
                    val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.UNKNOWN_ERROR_TITLE)
                    val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.UNKNOWN_ERROR_MESSAGE)
                    throw WebServiceException(
                        WebServiceException.ErrorStatus.UNKNOWN, 0,
                        UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                    )
                }
            }
        } catch (exception: Exception) {
            // A timeout becomes a TIMEOUT error and every other exception becomes UNKNOWN, both
            // with status code 0, so the raw IOException from onFailure does not reach the caller.
            if (exception is SocketTimeoutException) {
                AppLog.logInfo("APIServiceV2.getResponse() - SocketTimeoutException ${exception.message}")
                val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.TIMEOUT_TITLE)
                val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.TIMEOUT_MESSAGE)
                throw WebServiceException(
                    WebServiceException.ErrorStatus.TIMEOUT, 0,
                    UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                )
            } else {
                AppLog.logInfo("APIServiceV2.getResponse() - exception ${exception.message}")
                val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.UNKNOWN_ERROR_TITLE)
                val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.UNKNOWN_ERROR_MESSAGE)
                throw WebServiceException(
                    WebServiceException.ErrorStatus.UNKNOWN, 0,
                    UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                )
            }
        } catch (throwable: Throwable) {
            // Other throwables are only logged, and execution continues to the status check. If
            // response was never set, the code is null and the else branch throws FAILURE with
            // code 0.
            AppLog.logInfo("APIServiceV2.getResponse() - Throwable ${throwable.message}")
        } finally {
            AppLog.logInfo("Closing body response")
            // Closing the body releases the connection. The Response object itself is still stored
            // in the model on 200 or 201, so callers should use responseBody rather than read it
            // again.
            response?.body?.close()
        }
        // Example: a 204 reply matches none of the listed codes and throws FAILURE with code 204,
        // so only 200 and 201 count as success here.
        val responseCode = response?.code
        AppLog.logInfo("Response code $responseCode")
        model.responseCode = responseCode
        when (responseCode) {
            200 -> {
                model.response = response
                model.responseBody = responseBody
                return model
            }
            201 -> {
                model.response = response
                model.responseBody = responseBody
                return model
            }
            400 -> {
                val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.UNAUTHORIZED_TITLE)
                val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.UNAUTHORIZED_MESSAGE)
                throw WebServiceException(
                    WebServiceException.ErrorStatus.UNAUTHORIZED_UNKNOWN,  responseCode ?: 0,
                    UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                )
            }
            401 -> {
                val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.UNAUTHORIZED_TITLE)
                val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.UNAUTHORIZED_MESSAGE)
                throw WebServiceException(
                    WebServiceException.ErrorStatus.UNAUTHORIZED_UNKNOWN, responseCode ?: 0,
                    UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                )
            }
            500 -> {
                val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.SERVER_ERROR_TITLE)
                val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.SERVER_ERROR_MESSAGE)
                throw WebServiceException(
                    WebServiceException.ErrorStatus.FAILURE,  responseCode ?: 0,
                    UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                )
            }
            404 -> {
                val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.SERVER_ERROR_TITLE)
                val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.NOT_FOUND_MESSAGE)
                throw WebServiceException(
                    WebServiceException.ErrorStatus.NOT_FOUND,  responseCode ?: 0,
                    UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                )
            }
            else -> {
                val dialogTitle = Platform.getInstance<Platform>().getStringById(StringResources.UNKNOWN_ERROR_TITLE)
                val dialogMessage = Platform.getInstance<Platform>().getStringById(StringResources.UNKNOWN_ERROR_MESSAGE)
                throw WebServiceException(
                    WebServiceException.ErrorStatus.FAILURE,  responseCode ?: 0,
                    UiMessage(dialogTitle, dialogMessage), dialogMessage, null
                )
            }
        }
    }



    // A String is sent unchanged and anything else is serialized, so a null any is sent as the
    // JSON literal null. Unlike get there is no !!, so parsing cannot throw a NullPointerException
    // here.
    protected suspend inline fun <reified T : Any> post(url: String, any: Any?, responseType: KClass<T>): Answer<T> =
        withContext(Dispatchers.IO)
        {
            if (BaseNetworkUtils.getInstance().isOnline()) {
                val body = if (any is String) any else gson.toJson(any)
                val request: Request = RequestBuilders.makePostRequest(baseUrl, token , url, body)

                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    // An empty body (a no-content reply) parses to null, which answers no value.
                    Answer(gson.fromJson<T?>(response.body?.string() ?:  "", object : TypeToken<T?>() {}.type))
                } else {
                    Answer(response.use { it.code })
                }
            } else {
                AppUiHelper.getInstance().refresh()
                AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
                Answer<T>(1, "NO NETWORK CONNECTIVITY")
            }
        }

    // Every body goes through toJson, including Strings, which are therefore sent quoted, and a
    // null any is sent as the literal null.
    protected suspend inline fun <reified T : Any> put(url: String, any: Any?, responseType: KClass<T>): Answer<T> =
        withContext(Dispatchers.IO)
        {
            if (BaseNetworkUtils.getInstance().isOnline()) {
                val body = gson.toJson(any)
                val request = RequestBuilders.makePutRequest(baseUrl, token, url, body)
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    // An empty body (a no-content reply) parses to null, which answers no value.
                    Answer(
                        gson.fromJson<T?>(
                            response.body?.string() ?: "",
                            object : TypeToken<T?>() {}.type
                        )
                    )
                } else {
                    Answer(response.use { it.code })
                }
            } else {
                AppUiHelper.getInstance().refresh()
                AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
                Answer<T>(1, "NO NETWORK CONNECTIVITY")
            }
        }


    // Public, unlike the other execute helpers. The given headers replace the builder's headers
    // entirely before the request goes to getResponse.
    suspend fun executeGetRequest(
        url: String,
        headers: Headers,
        runSilently: Boolean = false
    ): HttpResponseModel {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).method("GET", null).headers(headers).build()
            AppLog.logInfo("Executing GET request with url $url")
            getResponse(request, runSilently)
        }
    }

    // Returns the raw body text. A String is sent unchanged and a null any becomes the text null.
    protected suspend fun post(url: String, any: Any?): Answer<String> =
        withContext(Dispatchers.IO)
        {
            if (BaseNetworkUtils.getInstance().isOnline()) {
                val body = if (any is String) any else gson.toJson(any)

                val request: Request = RequestBuilders.makePostRequest(baseUrl, token, url, body)
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    Answer(response.body?.string() ?: "")
                } else {

                    Answer(response.use { it.code })
                }
            } else {
                AppUiHelper.getInstance().refresh()
                AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
                Answer<String>(1, "NO NETWORK CONNECTIVITY")
            }
        }


    // The body string is sent exactly as given, with no gson step. The body is read before the
    // status check, so with responseBodyAsValue a failed call's Answer carries both the code and
    // the server's error text, such as a 409 with its message. Reading the body also closes it in
    // both cases.
    protected suspend fun put(url: String, body: String, responseBodyAsValue: Boolean = false): Answer<String> =
        withContext(Dispatchers.IO)
        {
            if (BaseNetworkUtils.getInstance().isOnline()) {
                val request = RequestBuilders.makePutRequest(baseUrl, token, url, body)
                val response = client.newCall(request).execute()

                val responseBody = response.body?.string() ?: ""
                if (response.isSuccessful) {
                    Answer(responseBody)
                } else {
                    if (responseBodyAsValue) {
                        Answer(response.code, responseBody)
                    } else {
                        Answer(response.code)
                    }
                }
            } else {
                AppUiHelper.getInstance().refresh()
                AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
                Answer<String>(1, "NO NETWORK CONNECTIVITY")
            }
        }

}
