/*
 * Bridges OkHttp's asynchronous callback to a suspended coroutine. The callback is handed to
 * enqueue and resumes the stored continuation with either the parsed JSON map or a coded error
 * Answer. Every path resumes with Result.success, so callers check the Answer instead of catching
 * exceptions.
 */
package com.welvavex.unity.ws.webmap

import kotlinx.coroutines.Dispatchers
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ws.Answer
import com.welvavex.util.android.JsonMapper
import java.io.IOException
import java.util.HashMap
import kotlin.Result
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class ContinuationCallback(private val continuation:Continuation<Answer<HashMap<*,*>>>, private val request:Request):Callback{
    override fun onFailure(call: Call, e: IOException) {
        // the query string may carry access tokens, so it is left out of the log
        AppLog.logFatal("Failed network call for url ${request.url.toString().substringBefore('?')}")
        // Code 1 marks a transport failure, such as a timeout or a refused connection, raised as
        // IOException.
        continuation.resumeWith(Result.success(Answer<HashMap<*,*>>(1, "ERROR")))        }

    override fun onResponse(call: Call, response: Response) {
        val json: String? = response.body?.string()
        try {

            val returnMap =
                JsonMapper.getMapper().readValue(json, java.util.HashMap::class.java)
            //an empty response or one carrying an error field is invalid
            if (returnMap == null || returnMap.isEmpty() || returnMap.containsKey(
                    "error")
            ) {
                continuation.resumeWith(Result.success(
                                Answer<HashMap<*, *>>(2, "INVALID RESPONSE")
                            ))

            } else {
                continuation.resumeWith(Result.success(Answer(returnMap)))
            }
        } catch (e: java.lang.Exception) {
            // Code 3 covers any exception thrown while parsing, for example a body that is not a
            // JSON object.
            continuation.resumeWith(Result.success(Answer<HashMap<*,*>>(3, "JSON PARSE ERROR")))
        }
    }

}
