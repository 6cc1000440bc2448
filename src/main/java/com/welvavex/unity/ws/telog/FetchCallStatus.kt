package com.welvavex.unity.ws.telog

import kotlinx.coroutines.Dispatchers
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.ui.AppUiHelper
import com.welvavex.unity.ws.Answer
import com.welvavex.unity.ws.telog.general.RequestBuilders
import com.welvavex.unity.ws.telog.general.TelogAPIService
import okhttp3.Response

/**
 * Despite suspend, nothing here changes dispatcher, so the blocking call runs on the caller's
 * context.
 */
suspend fun TelogAPIService.fetchCallStatus(url: String, includes: Boolean): Answer<CallStatus> =
    if (BaseNetworkUtils.getInstance().isOnline()) {
        RequestBuilders.makeGetRequest(baseUrl, token, url, includes).let {
            // This is a blocking call that does not return until the
            // web service returns or fails.
            client.newCall(it).execute().use { response: Response ->
                if (response.isSuccessful)
                    // An empty body (a no-content reply) parses to null, which answers no value.
                    Answer(
                        gson.fromJson<CallStatus?>(
                            response.body?.string() ?: "",
                            GetCallStatusInlinedType().type
                        )
                    )
                else
                    Answer(response.code)
            }
        }
    } else {
        // When offline, no request is built. An alert is shown, then code 1 is returned.
        AppUiHelper.getInstance().refresh()
        AppUiHelper.getInstance().showDialog(AppUiHelper.getInstance().createAlertArgs())
        Answer(1, "NO NETWORK CONNECTIVITY")
    }
