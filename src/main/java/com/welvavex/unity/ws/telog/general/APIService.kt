/*
 * Gives subclasses suspend helpers that send GET, POST and PUT calls through the shared
 * OkHttpClient on the IO dispatcher and wrap the outcome in an Answer. Each helper builds its
 * request with RequestBuilders from baseUrl, token and an endpoint, runs it with a blocking
 * execute, then either parses the body with gson or returns the HTTP status code. The reified
 * helpers turn the JSON into T through a TypeToken captured at the call site, while the
 * non-generic post and put return the raw body text.
 */
package com.welvavex.unity.ws.telog.general

import kotlinx.coroutines.Dispatchers
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvavex.unity.ws.Answer
import java.lang.reflect.Type
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import kotlinx.serialization.KSerializer

open class APIService(
    val baseUrl: String,
    val token: String,
    val client: OkHttpClient,
    val gson: Gson) {

    /**
     * Inline and reified so that TypeToken<T> below keeps the caller's full generic type, such as
     * a Map<String, Int> staying parameterized instead of erasing to Map; includes is passed on to
     * request the include format in the Accept header.
     */
    protected suspend inline fun <reified T> get(url: String, responseType: KSerializer<T>, includes: Boolean = false): Answer<T> =
        withContext(Dispatchers.IO) {
            val request = RequestBuilders.makeGetRequest(baseUrl, token, url, includes)
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val answerText = response.body?.string() ?: ""  //Leave blank, if no "body"
                val listType: Type = object : TypeToken<T>() {}.type
                // An empty body or a literal null makes gson return null, and the !! then throws
                // NullPointerException out of the coroutine instead of returning an Answer.
                return@withContext Answer<T>(gson.fromJson<T>(answerText, listType)!!)
            }
            else {
                // Closing here releases the unread body and its connection, because only the
                // success branch consumes the body, and string() closes it there.
                response.close()
                return@withContext Answer<T>(response.code)
            }
        }

    /**
     * Works like get but parses a JSON array into List<T>; the null that an empty body produces
     * becomes an empty list instead of throwing.
     */
    protected suspend inline fun <reified T> getList(url: String, responseType: KSerializer<T>, includes: Boolean = false): Answer<List<T>> =
        withContext(Dispatchers.IO) {
            val request = RequestBuilders.makeGetRequest(baseUrl, token, url, includes)
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val answerText = response.body?.string() ?: ""  //Leave blank, if no "body"
                val listType: Type = object : TypeToken<List<T>>() {}.type
                return@withContext Answer(gson.fromJson<List<T>>(answerText, listType)?.toList() ?: listOf())
            }
            else {
                response.close()
                return@withContext Answer<List<T>>(response.code)
            }
        }

    /**
     * A String body is sent unchanged, so text that is already JSON passes straight through; any
     * other object is serialized by gson first.
     */
    protected suspend inline fun <reified T> post(url: String, body: Any, responseType: KSerializer<T>): Answer<T> =
        withContext(Dispatchers.IO) {
            val jsonInput = if (body is String) body else gson.toJson(body) // Don't translate strings, as the toJson will add escapes where there aren't already
            val request = RequestBuilders.makePostRequest(baseUrl, token, url, jsonInput)
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val answerText = response.body?.string() ?: ""  //Leave blank, if no "body"
                val listType: Type = object : TypeToken<T>() {}.type
                return@withContext Answer<T>(value = gson.fromJson<T>(answerText, listType)!!)
            }
            else {
                response.close()
                return@withContext Answer<T>(response.code)
            }
        }

    /**
     * Unlike post, every body goes through gson.toJson, even a String, so a String abc is sent as
     * the quoted JSON string "abc".
     */
    protected suspend inline fun <reified T> put(url: String, body: Any, responseType: KSerializer<T>): Answer<T> =
        withContext(Dispatchers.IO) {
            val jsonInput = gson.toJson(body)
            val request = RequestBuilders.makePutRequest(baseUrl, token, url, jsonInput)
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val answerText = response.body?.string() ?: ""  //Leave blank, if no "body"
                val listType: Type = object : TypeToken<T>() {}.type
                return@withContext Answer<T>(value = gson.fromJson<T>(answerText, listType)!!)
            }
            else {
                response.close()
                return@withContext Answer<T>(response.code)
            }
        }

    /**
     * Returns the reply body unparsed, or an empty string when the reply has no body.
     */
    protected suspend fun post(url: String, body: Any): Answer<String> =
        withContext(Dispatchers.IO) {
            val jsonInput = if (body is String) body else gson.toJson(body) // Don't translate strings, as the toJson will add escapes where there aren't already
            val request = RequestBuilders.makePostRequest(baseUrl, token, url, jsonInput)
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val answerText = response.body?.string() ?: ""  //Leave blank, if no "body"
                return@withContext Answer(answerText)
            }
            else {
                response.close()
                return@withContext Answer<String>(response.code)
            }
        }

    /**
     * Same flow as the raw post, except that the body is always serialized with gson.
     */
    protected suspend fun put(url: String, body: Any): Answer<String> =
        withContext(Dispatchers.IO) {
            val jsonInput = gson.toJson(body)
            val request = RequestBuilders.makePutRequest(baseUrl, token, url, jsonInput)
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val answerText = response.body?.string() ?: ""  //Leave blank, if no "body"
                return@withContext Answer(answerText)
            }
            else {
                response.close()
                return@withContext Answer<String>(response.code)
            }
        }

}
