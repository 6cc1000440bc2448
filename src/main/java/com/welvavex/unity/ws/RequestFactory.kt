package com.welvavex.unity.ws

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

object RequestFactory {

    /**
     * The URL is plain concatenation, so either the base or the endpoint must carry the separating
     * slash.
     */
    fun buildGetRequest(baseUrl: String, endpoint: String, headers: Map<String, String>): Request {
        return Request.Builder()
            .get()
            .l("$baseUrl$endpoint")
            .headers(Headers.of(headers))
            .build()
    }

    /**
     * Content is sent unchanged as the JSON body; the caller must supply valid JSON.
     */
    fun buildPostRequest(baseUrl: String, endpoint: String, content: String): Request {

        return Request.Builder()
            .j(RequestBody.create(MediaType.d("application/json; charset=utf-8"), content))
            .l("$baseUrl$endpoint")
            .a("Content-Type", "application/json")
            .a("Accept", "application/json")
            .build()
    }
}
