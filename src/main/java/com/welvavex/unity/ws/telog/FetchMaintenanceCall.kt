/*
 * Fetches a MaintenanceCallStatus by GET, parsing a successful body with Gson and otherwise
 * answering the HTTP status code. Offline, it makes no request, refreshes the UI helper, shows an
 * alert and answers code 1.
 */
package com.welvavex.unity.ws.telog

import kotlinx.coroutines.Dispatchers
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.telog.general.RequestBuilders
import com.welvavex.unity.ws.telog.general.TelogAPIService
import okhttp3.Response

suspend fun TelogAPIService.fetchMaintenanceCall(url: String, includes: Boolean): Answer<MaintenanceCallStatus> {
    if (BaseNetworkUtils.getInstance().isOnline()) {
        val newRequest = RequestBuilders.makeGetRequest(baseUrl, token, url, includes)
        // execute() blocks until the server replies; use closes the response, and an IOException
        // is not caught here.
        return client.newCall(newRequest).execute().use { response: Response ->
            if (response.isSuccessful) {
                // An empty body (a no-content reply) parses to null, which answers no value.
                Answer(
                    gson.fromJson<MaintenanceCallStatus?>(response.body?.string() ?: "", GetMaintenanceCallInlinedType().type)
                )
            } else {
                Answer(response.code)
            }
        }
    }
    // Reached only when offline, since the online branch returns from inside the if.
    AppUiHelper.getInstance().refresh()
    AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
    return Answer(1, "NO NETWORK CONNECTIVITY")
}
