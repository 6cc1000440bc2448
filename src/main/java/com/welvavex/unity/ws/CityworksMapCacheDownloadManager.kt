/*
 * Downloads a map cache file from Cityworks with an HTTP POST into the session's basemap
 * directory. downloadMapCacheWithId skips the work when the target file already exists. Otherwise
 * it builds a JSON body with the cache id, gets a token and calls downloadMapCache. That method
 * wraps OkHttp's asynchronous callback in a suspend call through suspendCoroutine.
 * MapDownloadCallback streams the body into a ".tmp" file and resumes the coroutine, and only a
 * SUCCESS result makes the caller rename the temp file to the final name.
 */
package com.welvavex.unity.ws

import kotlinx.coroutines.Dispatchers
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.cityworks.common.CityworksApiUrl
import com.welvavex.unity.model.config.Artifact
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceException
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.Source

object CityworksMapCacheDownloadManager {
  /**
   * One client is shared by every download; the 120-second read timeout applies to each read of
   * the body, not to the whole transfer.
   */
  private val client = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(120, TimeUnit.SECONDS)
    .writeTimeout(30, TimeUnit.SECONDS)
    .build()

  /**
   * Null or blank data and token are left out of the form, so with both missing the POST carries
   * an empty form body.
   */
  private fun buildRequest(
    artifact: Artifact,
    data: String?,
    token: String?
  ): Request {
    // A malformed artifact URL throws here, inside suspendCoroutine, and reaches the generic catch
    // in downloadMapCacheWithId.
    val url: URL = URL( artifact.url)

    val requestBody: FormBody.Builder = FormBody.Builder()

    if (data != null && !data.isBlank()) {
      requestBody.add("data", data)
    }
    if (token != null && !token.isBlank()) {
      requestBody.add("token", token)
    }

    val request: Request = Request.Builder()
      .method("POST", requestBody.build())
      .url(url)
      .addHeader("Accept", "*/*")
      .build()

    return request
  }

  /**
   * Returns at once; the outcome shows only as the renamed file and the log entries.
   */
  fun downloadMapCacheWithId(artifact: Artifact, mapCacheId: String){
    GlobalScope.launch {
        val mapFolder = File(State.getSession().getBasemapDir() )
        val localMapFile = File(mapFolder, artifact.fileName)
        val localTmpFile = File(mapFolder, artifact.fileName + ".tmp")

        // An existing final file counts as already downloaded, so no request is sent.
        if (!localMapFile.exists()) {
          try {
            val request = ("""
            {
                "MobileMapCacheId": "$mapCacheId",
            }
        """.trimIndent())

            // Token lookup and download both run inside the try, so their exceptions are logged
            // and the coroutine simply ends.
            val taskResult = downloadMapCache(artifact, request, CityworksTokenManager.getToken(CityworksApiUrl.getApiUrl()))
            if (taskResult.status == WebServiceException.ErrorStatus.SUCCESS) {
              // Download successful, "install" the file by a simple rename
              if (localTmpFile != localMapFile) {
                AppLog.logInfo("Download was successful, now moving '$localTmpFile' to '$localMapFile'")
                // renameTo reports failure by returning false rather than by throwing.
                if (!localTmpFile.renameTo(localMapFile)) {
                  AppLog.logFatal("Error after download moving '$localTmpFile' to '$localMapFile'")
                }
              }
            }
          }
          catch (e: Exception) {
            AppLog.logFatalWithException("Map cache download failed: " + e.message, e)
            return@launch
          }
        }
      }
  }

  /**
   * Suspends until MapDownloadCallback resumes the continuation from OkHttp's thread; the result's
   * path comes from that callback.
   */
  suspend fun downloadMapCache(artifact: Artifact, data: String?, token: String?): SimpleTaskResult {
    return suspendCoroutine { continuation ->

      val start = Date()
      val request = buildRequest(artifact, data, token)

      val mapFolder = File(State.getSession().getBasemapDir() )
      val localMapFile = File(mapFolder, artifact.fileName)
      val localTmpFile = File(mapFolder, artifact.fileName + ".tmp")

      client.newCall(request).enqueue(
        MapDownloadCallback(
          continuation,
          localMapFile,
          localTmpFile,
          start
        )
      )
    }
  }

  private class MapDownloadCallback(
    private val continuation: Continuation<SimpleTaskResult>,
    private val localMapFile: File,
    private val localTmpFile: File,
    private val start: Date
  ) : Callback {

    /**
     * Connection or timeout failures before any response arrive here and are reported as
     * ERROR_PERMANENT with the final file's path.
     */
    override fun onFailure(call: Call, e: IOException) {
      AppLog.logFatal("Error Message - " + e.message)
      continuation.resume(
        SimpleTaskResult(
          Date(),
          WebServiceException.ErrorStatus.ERROR_PERMANENT,
          localMapFile.path
        )
      )
    }

    override fun onResponse(call: Call, response: Response) {
      val responseBody = response.body
      if (responseBody != null) {
        var buffer: Source? = null
        var bufferedSink: BufferedSink? = null
        // Starts as failure so that any exception caught below still reports ERROR_PERMANENT.
        var status = WebServiceException.ErrorStatus.ERROR_PERMANENT
        try {

          buffer = responseBody.source()
          bufferedSink = localTmpFile.sink().buffer()

          // Moves up to 131072 bytes per pass into the sink's buffer until the source returns -1;
          // emitCompleteSegments writes full segments to disk so memory use stays bounded.
          while (buffer.read(bufferedSink.buffer, 131072) != -1L) {
            bufferedSink.emitCompleteSegments()
          }
          AppLog.logInfo("FileDownload ...finished  (took " + (Date().time - start.time) / 1000 + " seconds)")
          // The body is saved even for a non-2xx reply, for example a 404 page lands in the .tmp
          // file, but the status is then ERROR_PERMANENT.
          status = if (response.isSuccessful) WebServiceException.ErrorStatus.SUCCESS else WebServiceException.ErrorStatus.ERROR_PERMANENT
        } catch (e: SocketTimeoutException) {
          AppLog.logErrorWithException(
            "Unexpected web service error from" + e.message,
            e
          )
        } catch (e: IOException) {
          AppLog.logFatalWithException("Unexpected error from " + e.message, e)
        } catch (e: IllegalArgumentException) {
          AppLog.logFatalWithException("Unexpected argument error from : " + e.message, e)
        } finally {
          // Flushes the last partial segment and closes both ends even after an exception.
          bufferedSink?.flush()
          bufferedSink?.close()
          buffer?.close()
        }
        // Unlike onFailure, this result carries the temp file's path.
        continuation.resume(
          SimpleTaskResult(
            Date(),
            status,
            localTmpFile.path
          )
        )
      }
    }
  }
}
