/*
 * Fetches a token and then a web map item's extent and modified time from a server's sharing REST
 * endpoints. Requests come from the two builder methods and run through executeRequest, which
 * suspends on an OkHttp enqueue until ContinuationCallback resumes it.
 * fetchInitialExtentResponseAndTimestamp calls fetchAuthTokenResponse first. fetchAuthToken blocks
 * the current thread so that code outside a coroutine can get the token.
 */
package com.welvavex.unity.ws.webmap

import com.welvavex.unity.ws.Answer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.suspendCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Service class for making API calls to fetch webmap-related data
 *
 * This class handles HTTP requests to retrieve webmap data from the API.
 */
class WebMapAPIService {
    companion object {
        /** OKHTTP request timeouts.*/
        private const val READ_TIMEOUT:Long = 30 //seconds
        private const val MAX_READ_TIMEOUT:Long =120//seconds
        private const val CONNECTION_TIMEOUT:Long = 30 //seconds
    }

    /**
     * One client is shared by every call on this instance. Reads may take up to MAX_READ_TIMEOUT
     * (120 s), while writes use READ_TIMEOUT (30 s).
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(MAX_READ_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        .build()


    open suspend fun fetchAuthTokenResponse(agoLoginUrl:String,serverURL: String):Answer<String>{
        // The URL is built by plain concatenation, so agoLoginUrl needs a trailing slash, and
        // serverURL is inserted as given, without encoding.
        val postURL=agoLoginUrl+"sharing/generateToken?request=getToken&serverUrl="+serverURL+"&referer="+agoLoginUrl+"&f=json"


        // The POST sends an empty JSON body, and every parameter travels in the query string.
        return executeRequest(buildPostRequest((postURL))).let { answer->
                if (answer.value == null || answer.value.isEmpty() || answer.value["token"] == null) {
                    // A failed call, an empty map and a missing token all become code 1, so the
                    // upstream code is lost.
                    Answer<String>(1, "ERROR")
                } else {
                    Answer(answer.value["token"].toString())
                }
        }

    }
    fun fetchAuthToken(agoLoginUrl:String,serverURL: String):Answer<String>{
        // Blocks the calling thread until the token request resumes, while the network work runs
        // on OkHttp's own threads.
        return runBlocking {
            return@runBlocking fetchAuthTokenResponse(agoLoginUrl,serverURL)
        }
    }
    open suspend fun fetchInitialExtentResponseAndTimestamp(webMapId:String,agoLoginUrl:String,accessToken:String):Answer<Map<String,Any?>>{

        // This item URL, with the caller's access token attached, is sent as the serverUrl
        // parameter of the token request.
        val accessServerURL=agoLoginUrl+"sharing/rest/content/items/"+webMapId+"&token="+accessToken
        val authToken=fetchAuthTokenResponse(agoLoginUrl, accessServerURL)
        // A token failure returns code 3, which keeps it apart from a failed item fetch (1) and an
        // empty item (2).
        if(authToken.isFailure){
            return  Answer(3, "AUTH TOKEN ERROR")
        }
        val url=agoLoginUrl+"sharing/rest/content/items/"+webMapId+"?f=json&token="+authToken.value
        val webMapDetails=executeRequest(buildGetRequest(url))
        if(webMapDetails.isFailure){
            return  Answer(1, "ERROR")
        }
        val results=webMapDetails.value
        val extent=results?.get("extent")
        val timestamp=results?.get("modified") as Long?
        return if(results==null || results.isEmpty()){
                Answer<Map<String,Any?>>(2, "NO EXTENT FOUND")
            } else {
                // String templating turns a missing extent into the text "null", and a present
                // value becomes its toString form.
                val str="$extent"
                Answer(mapOf("extent" to str,"modified" to timestamp))
            }

    }
    /**
     * Builds an OkHttp POST request configured with JSON headers
     */
    fun buildPostRequest(endpoint: String, requestBodyContent: String= ""): Request {
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = requestBodyContent.toRequestBody(mediaType)
        return Request.Builder()
            .method("POST", requestBody)
            .url(endpoint)
            .addHeader("Accept", "application/json")
            .build()
    }

    /**
     * Builds an OkHttp GET request configured with appropriate headers
     * @param url The endpoint URL
     */
    private fun buildGetRequest(url: String): Request {
        return Request.Builder().method("GET", null).url(url)
            .addHeader("Content-Type", "application/json").build()
    }
    /**
     * Executes an HTTP request asynchronously and returns the response.
     * @param request The OkHttp Request object to be executed
     */
    private suspend fun executeRequest(request: Request): Answer<HashMap<*,*>> = suspendCoroutine { continuation ->

        client.newCall(request).enqueue(
            ContinuationCallback(
                continuation,
                request
            )
        )
    }


}
