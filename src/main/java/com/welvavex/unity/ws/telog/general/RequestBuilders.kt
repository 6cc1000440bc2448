/*
 * Builds OkHttp GET, POST, PUT and DELETE requests whose URL is baseUrl and endpoint joined as
 * plain text, with JSON Accept and Content-Type headers on the calls that carry or expect JSON.
 */
package com.welvavex.unity.ws.telog.general

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object RequestBuilders {

    /**
     * With includes set, the Accept header becomes application/json;format=include; otherwise it
     * is plain application/json.
     */
    fun makeGetRequest(baseUrl: String, token: String, endpoint: String, includes: Boolean = false) =Request.Builder().get()
        .url(baseUrl + endpoint)
        .addHeader("Accept", "application/json" + if (includes) ";format=include" else "")
        .build()

    /**
     * The content string is sent as the UTF-8 JSON body. No separator is inserted between baseUrl
     * and endpoint, so the caller must supply any slash.
     */
    fun makePostRequest(baseUrl: String, token: String, endpoint: String, content: String) =Request.Builder().post(content.toRequestBody("application/json; charset=utf-8".toMediaType()))
        .url(baseUrl + endpoint)
        .addHeader("Content-Type", "application/json")
        .addHeader("Accept", "application/json").build()

    fun makePutRequest(baseUrl: String, token: String, endpoint: String, content: String) =Request.Builder().put(content.toRequestBody("application/json; charset=utf-8".toMediaType()))
        .url(baseUrl + endpoint)
        .addHeader("Content-Type", "application/json")
        .addHeader("Accept", "application/json").build()

    /**
     * Adds no headers and no body, only the method and the joined URL.
     */
    fun makeDeleteRequest(baseUrl: String, token: String, endpoint: String) =Request.Builder().delete()
        .url(baseUrl + endpoint).build()
}
