package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.telog.general.RequestBuilders
import com.welvavex.unity.ws.telog.general.TelogAPIService
import okhttp3.Response

/**
 * Execute a GET to any url, fetch the response, and handle wrapping the response in an Answer<String>
 */
suspend fun TelogAPIService.getStringResponse(url: String, includes:Boolean): Answer<String> {
    //Run GET
    val answer : Answer<String>
    // When offline, no request is sent; the form is refreshed and an alert is shown instead.
    if(BaseNetworkUtils.getInstance().isOnline()) {
        val request = RequestBuilders.makeGetRequest(baseUrl, token, url, includes)
        //Package response
        val response : Response = client.newCall(request).execute()
        answer =  if (response.isSuccessful) {
            val repType = object : TypeToken<String?>() {}.type
            // The body must be a JSON string literal. An empty body (a no-content reply) makes
            // fromJson return null, which answers "" as delete does.
            val unfiltered = gson.fromJson<String>(response.body?.string() ?: "", repType) ?: ""
            Answer(unfiltered)
        } else {
            // Failures carry only the HTTP status code.
            response.close()
            Answer(response.code)
        }
    }else{
        AppUiHelper.getInstance().refresh()
        AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
        // Code 1 cannot collide with HTTP status codes, which start at 100.
        answer = Answer(1, "NO NETWORK CONNECTIVITY")
    }
    return answer
}
