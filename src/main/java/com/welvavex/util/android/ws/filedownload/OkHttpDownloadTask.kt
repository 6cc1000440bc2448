/*
 * Downloads one remote file over HTTP with OkHttp into a local file, continuing from an existing
 * partial file when the server honours a byte range. The suspending sendBinary first calls
 * buildRequest, which logs the URL, picks the authorization header and records the resume state in
 * existingSize, requestBytes and overwrite. It then enqueues the call and resumes the coroutine
 * from the OkHttp callback with a SimpleTaskResult. onResponse reads that resume state to choose
 * between appending and truncating, so buildRequest must run before the response is handled.
 * Subclasses can override the method name, the log level, query encoding and URL building.
 */
package com.welvavex.util.android.ws.filedownload

import android.util.Log
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.Base64Encoder
import com.welvavex.common.util.Cancellable
import com.welvavex.common.util.CopyProgressListener
import com.welvavex.unity.data.Credentials
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.task.ProgressReportingTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.task.TaskCreateException
import com.welvavex.util.android.ws.WebServiceException
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.Source
import okio.appendingSink
import okio.buffer
import okio.sink

/**
 * Downloads a remote file into a local file, continuing a partial download where the server allows it.
 * @param taskName used in logs
 * @param remoteUrl the URL of the file to download
 * @param localFile the local destination file to populate with the contents of the download
 * @param taskCanceller used to cancel the download. It is checked once per read from the server response,
 *        so there's a small delay for the cancel to be detected.
 * @param streamProgressTracker optional object to receive call backs on progress of the download
 * @param expectedSize the expected content length of the remote file, if known in advance. It is used to
 *        request only the missing byte range when a shorter local file already exists.
 */
open class OkHttpDownloadTask(
    private val taskName: String?,
    private val remoteUrl: String,
    val localFile: File,
    val taskCanceller: Cancellable,
    val streamProgressTracker: CopyProgressListener? = null,
    private val expectedSize: Long,
    val asyncTaskId: Long = -1) {

    /**
     * Each instance builds its own client; a read stalling past the 120-second read timeout
     * surfaces as SocketTimeoutException, which the copy loop maps to TIMEOUT.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The value appears only in the request log line written by buildRequest; the request builder
     * there calls get() itself.
     */
    protected open fun getHttpMethod(): String {
        return "GET"
    }

    /**
     * @return the log level used for logging the HTTP request
     */
    open fun getLogLevel(): Int {
        // Passed as the level argument of AppLog.writeLog when buildRequest logs the request.
        return 4
    }

    /**
     * Joins each pair as key=value with '&', URL-encoding both in windows-1252; if encoding a pair
     * throws, the error is logged and the loop moves on to the next pair.
     */
    protected open fun encodeQueryParams(queryParams: Map<String, String>): String {
        val queryParamStringBuilder = StringBuilder()
        for ((key, value) in queryParams) {
            try {
                val quotedKey = URLEncoder.encode(key, "windows-1252")
                if (queryParamStringBuilder.isNotEmpty()) {
                    queryParamStringBuilder.append('&')
                }
                queryParamStringBuilder.append(quotedKey)
                val quotedValue = if (value != null) URLEncoder.encode(value, "windows-1252") else null
                if (quotedValue != null) {
                    queryParamStringBuilder.append('=')
                    queryParamStringBuilder.append(quotedValue)
                }
            } catch (e: UnsupportedEncodingException) {
                AppLog.logFatalWithException(
                    "Unexpected error encoding '" + key + "'" +
                            (if (value == null) "" else " / '$value'") +
                            " as windows-1252 for HTTP $taskName request",
                    e
                )
            }
        }
        // URLEncoder turns spaces into '+', so "a b" becomes "a+b" and then "a%20b"; a literal '+'
        // in the input is already encoded as %2B and is not affected.
        return queryParamStringBuilder.toString().replace("+", "%20")
    }

    /**
     * A null or empty map yields remoteUrl unchanged; {"q":"x y"} yields remoteUrl + "?q=x%20y".
     */
    protected open fun buildUrl(queryParams: Map<String, String>?): String {
        return remoteUrl +
            (if (queryParams!=null && queryParams.isNotEmpty())
                "?" + encodeQueryParams(queryParams)
            else
                "")
    }

    /**
     * Length of the local file at request time, passed to the progress tracker's onStart when the
     * download is appended.
     */
    private var existingSize: Long = 0

    /**
     * Range header value such as "bytes=400-999"; left empty when the whole file is requested.
     */
    private var requestBytes = ""
    /**
     * Set to false only when a partial range was requested; onResponse appends only if this is
     * false and the server confirms the range.
     */
    private var overwrite = true

    @Throws(WebServiceException::class, MalformedURLException::class)
    private fun buildRequest(queryParams: Map<String, String>?, credentials: Credentials?): Request {
        // Parsing here throws MalformedURLException for a bad URL before anything is sent; the
        // parsed URL is used only for the log line.
        val targetUrl = URL(buildUrl(queryParams))
        // Only the username is prefixed to the logged URL, as "user@", never the password.
        val credSuffix = if (credentials==null) "" else credentials.username +"@"
        val authString = "$credSuffix${targetUrl.toExternalForm()}"

        AppLog.writeLog(getLogLevel(), "HTTP $taskName $asyncTaskId request: ${getHttpMethod()} $authString", false)

        // Example: expectedSize 1000 and a 400-byte local file give diff 600, so "bytes=400-999"
        // is requested. A 0-byte file gives diff 1000, equal to expectedSize, and a file of 1000
        // bytes or more gives diff <= 0; both fall back to a full download with overwrite left
        // true.
        if (expectedSize>0 && localFile.exists()) {
            existingSize = localFile.length()
            val diff = expectedSize - existingSize
            if (diff>0 && diff!=expectedSize) {
                overwrite = false
                requestBytes = "bytes=${existingSize}-${expectedSize-1}"
                AppLog.logInfo("Requesting byte range: $requestBytes")
            }
        }

        // A token from TokenManager takes precedence and is sent as Bearer; Basic auth from the
        // credentials is used only when no token is returned.
        val authorizationHeader = TokenManager.getInstance().getAuthToken(credentials)

        val reqBuilder = Request.Builder().apply {
            this.get().url(remoteUrl).addHeader("Accept", "*/*")
            if (requestBytes.isNotEmpty()) {
                addHeader("Range", requestBytes)
            }

            if (authorizationHeader != null) {
                addHeader("Authorization", "Bearer $authorizationHeader")
            }
            else if (credentials?.username!=null) {
                val password =
                    if (credentials.password == null)
                        // Thrown synchronously inside the suspendCoroutine block, so it reaches
                        // the caller of sendBinary instead of producing a SimpleTaskResult.
                        throw IllegalArgumentException("Password must be supplied if username is supplied")
                    else
                        credentials.password.toString()

                // The header carries Base64 of "username:password" encoded as UTF-8.
                addHeader("Authorization",
                    "Basic " + Base64Encoder.encode((credentials.username.toString()+":"+password).toString().toByteArray(Charsets.UTF_8)))
            }
        }
        return reqBuilder.build()
    }

    /**
     * The query parameters only appear in the logged URL; the request itself is sent to remoteUrl.
     */
    @Throws(TaskCreateException::class, WebServiceException::class, MalformedURLException::class)
    suspend fun sendBinary(queryParams: Map<String, String>?, credentials: Credentials?) : SimpleTaskResult {
        // The OkHttp callback resumes this continuation with the result, so the caller stays
        // suspended until the response or failure is handled.
        return suspendCoroutine { continuation ->
            val start = Date()
            val request = buildRequest(queryParams, credentials)
            // enqueue runs the callbacks on OkHttp's worker threads, so the whole file copy in
            // onResponse happens off the caller's thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AppLog.logFatal("Failed To Download the GeoDatabase - ${this@OkHttpDownloadTask.localFile}")
                    AppLog.logFatal("Error Message - ${e.message}")
                    // Any transport failure, including connect timeouts, is reported as
                    // ERROR_PERMANENT carrying the time and the local path.
                    val result = SimpleTaskResult(Date(), WebServiceException.ErrorStatus.ERROR_PERMANENT, this@OkHttpDownloadTask.localFile.path)
                    continuation.resume(result)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    val responseBody: ResponseBody? = response.body
                    if (responseBody != null) {
                        // A 206 partial response counts as successful; any non-2xx status closes
                        // the body and ends with ERROR_PERMANENT without touching the local file.
                        if (!response.isSuccessful) {
                            AppLog.logFatal("Failed To Download - ${this@OkHttpDownloadTask.localFile} HTTP status ${response.code}")
                            responseBody.close()
                            continuation.resume(SimpleTaskResult(WebServiceException.ErrorStatus.ERROR_PERMANENT))
                            return
                        }
                        // OkHttp reports -1 when the length is unknown; the value is added to
                        // ProgressReportingTask's shared total counter either way.
                        val contentLength = responseBody.contentLength()
                        AppLog.logInfo("FileType ${responseBody.contentType()} and Length $contentLength")
                        AppLog.logInfo("FileDownload - Progress overAllTotalSize ${ProgressReportingTask.getTotalCounter()?.addAndGet(contentLength)}")

                        // set when the server sent only the requested remaining byte range
                        var appendToExisting = false
                        // Appending needs three things: a range was requested, the server sent
                        // Accept-Ranges: bytes, and Content-Range contains the requested range
                        // with '=' turned into a space, e.g. "bytes 400-999" found in "bytes
                        // 400-999/1000". Otherwise the file is rewritten from the start.
                        if (!this@OkHttpDownloadTask.overwrite
                            && "bytes" == response.header("Accept-Ranges")
                        ) {
                            AppLog.logInfo("Server accepts continuing partial downloads by specifying Accept-Ranges: bytes")
                            val contentRange = response.header("Content-Range")
                            if (contentRange != null && this@OkHttpDownloadTask.requestBytes.isNotEmpty() && contentRange.contains(this@OkHttpDownloadTask.requestBytes.replace("=", " "))) {
                                AppLog.logInfo("Server appears to have provided us with partial download as requested, appending to existing file: $contentRange")
                                appendToExisting = true
                            }
                        }

                        // When appending, the tracker is first told how many bytes are already on
                        // disk; a known expectedSize is then passed to onFinish before any bytes
                        // are copied.
                        this@OkHttpDownloadTask.streamProgressTracker?.let {
                            if (appendToExisting) {
                                it.onStart(this@OkHttpDownloadTask.existingSize)
                            }
                            if (this@OkHttpDownloadTask.expectedSize > 0) {
                                it.onFinish(this@OkHttpDownloadTask.expectedSize)
                            } else {
                                if (contentLength>0 && AppLog.isLoggable(Log.VERBOSE)) {
                                    AppLog.logVerbose("Remote file '${this@OkHttpDownloadTask.remoteUrl}' has size $contentLength byte(s)")
                                }
                            }
                        }

                        // Checking here, before a sink is opened, means a cancelled task does not
                        // truncate an existing partial file.
                        if (this@OkHttpDownloadTask.taskCanceller.isCancelled) {
                            AppLog.logVerbose("Ignoring request to copy stream which is already cancelled")
                            responseBody.close()
                            continuation.resume(SimpleTaskResult(WebServiceException.ErrorStatus.CANCELLED))
                            return
                        }
                        var source : Source? = null
                        var sink : BufferedSink? = null
                        val result = try {
                            source = responseBody.source()
                            // sink() truncates localFile, while appendingSink() keeps the existing
                            // bytes and writes after them.
                            sink = (if (appendToExisting)
                                this@OkHttpDownloadTask.localFile.appendingSink()
                            else
                                this@OkHttpDownloadTask.localFile.sink()).buffer()

                            val bufferSize = 131072L
                            var bytesRead : Long = 0
                            // Each read moves up to 128 KiB into the sink's buffer; cancellation
                            // is checked only after a read succeeds, so the chunk just read stays
                            // buffered and is written out by the flush in finally.
                            while (source.read(sink.buffer, bufferSize).also { bytesRead = it } != -1L && !this@OkHttpDownloadTask.taskCanceller.isCancelled) {
                                sink.emitCompleteSegments()
                                // Copies the current count because bytesRead is reassigned by the
                                // next read while the launched job may still be pending.
                                val chunkBytes = bytesRead
                                // Progress is reported asynchronously on the IO dispatcher, so
                                // some reports may arrive after the result has been returned.
                                GlobalScope.launch(Dispatchers.IO) {
                                    ProgressReportingTask.reportProgress(
                                        chunkBytes,
                                        this@OkHttpDownloadTask.streamProgressTracker
                                    )
                                }
                            }
                            // A cancelled download returns CANCELLED but leaves the bytes written
                            // so far in localFile.
                            if (this@OkHttpDownloadTask.taskCanceller.isCancelled) {
                                SimpleTaskResult(WebServiceException.ErrorStatus.CANCELLED)
                            } else {
                                val end = Date()
                                AppLog.logInfo("FileDownload ...finished " + this@OkHttpDownloadTask.taskName + " task " + this@OkHttpDownloadTask.asyncTaskId + " (took " + (end.time - start.time) / 1000 + " seconds)")
                                SimpleTaskResult(
                                    end,
                                    WebServiceException.ErrorStatus.SUCCESS,
                                    this@OkHttpDownloadTask.localFile.path)
                            }
                        } catch (e: SocketTimeoutException) {
                            AppLog.logErrorWithException("Unexpected web service error from " + this@OkHttpDownloadTask.taskName + " task " + this@OkHttpDownloadTask.asyncTaskId + ": " + e.message, e)
                            SimpleTaskResult(WebServiceException.ErrorStatus.TIMEOUT)
                        } catch (e: IOException) {
                            AppLog.logFatalWithException("Unexpected error from " + this@OkHttpDownloadTask.taskName + " task " + this@OkHttpDownloadTask.asyncTaskId + ": " + e.message, e)
                            SimpleTaskResult(WebServiceException.ErrorStatus.ERROR_PERMANENT)
                        } catch (e: IllegalArgumentException) {
                            AppLog.logFatalWithException("Unexpected argument error from " + this@OkHttpDownloadTask.taskName + " task " + this@OkHttpDownloadTask.asyncTaskId + ": " + e.message, e)
                            SimpleTaskResult(WebServiceException.ErrorStatus.ERROR_PERMANENT)
                        } finally {
                            // Flushes the bytes still buffered, then closes both streams on every
                            // outcome of the copy.
                            sink?.flush()
                            sink?.close()
                            source?.close()
                        }
                        // Resumed after the finally block, so the file is flushed and closed
                        // before the caller sees the result.
                        continuation.resume(result)
                    }
                }
            })
        }
    }
}
