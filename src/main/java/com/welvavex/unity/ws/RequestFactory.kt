/*
 * Builds OkHttp requests from a base URL and an endpoint. GETs carry the caller's headers, and
 * POSTs carry a JSON body with JSON Content-Type and Accept headers.
 */
package com.welvavex.unity.ws

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object RequestFactory {

    /**
     * The URL is joined by plain concatenation, so the base and the endpoint together must supply
     * exactly one slash between them.
     */
    fun buildGetRequest(baseUrl: String, endpoint: String, headers: Map<String, String>): Request {
        return Request.Builder()
            .get()
            .url("$baseUrl$endpoint")
            .headers(headers.toHeaders())
            .build()
    }

    fun buildPostRequest(baseUrl: String, endpoint: String, content: String): Request {

        return Request.Builder()
            .post(content.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .url("$baseUrl$endpoint")
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "application/json")
            .build()
    }
}
