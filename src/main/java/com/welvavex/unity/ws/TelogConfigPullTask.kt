/*
 * Reads the Telog GIS settings section and stores its WKID value in the default settings store
 * under pk_telog_wkid. doWork takes the base URL from the user's TELOG_DHS_TWA_URL global
 * parameter and sends an authenticated GET that asks for the include JSON format. A 200 body goes
 * to handleConfigResponse, which clears the stored WKID and then writes the first setting named
 * WKID and reports success. A missing body, missing settings or no WKID setting yields
 * FAILURE_RESULT, with the key left cleared.
 */
package com.welvavex.unity.ws

import com.welvavex.common.util.AppLog
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.json.work.telog.TelogIncludeResponse
import com.welvavex.unity.json.work.telog.TelogSettings
import com.welvavex.util.android.task.BaseTask
import com.welvavex.util.android.task.SimpleTaskResult
import com.welvavex.util.android.ws.WebServiceRequest
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.HttpStatus
import org.springframework.web.client.RestTemplate

class TelogConfigPullTask(userId: Long) : BaseTask<SimpleTaskResult>(
    "Telog config pull",
    State.getSession().taskStore,
    State.getSession().lazyTaskPersistence()
) {
    /**
     * Starts at 0 and is set from the constructor argument in the init block at the end of the
     * class. That block runs after this initializer because it comes later in the class body.
     */
    private var userId: Long = 0

    private fun handleConfigResponse(response: TelogIncludeResponse.TelogIncludeGenericResponse?): SimpleTaskResult {
        if (response != null) {
            // Cleared first, so a response without a WKID setting leaves no earlier value behind.
            SettingsStore.getDefaultStore().putString(State.Prefs.pk_telog_wkid.name, null)
            val settings = response.linked.settings
            if (settings != null) {
                for (settting: TelogSettings in settings.models.values) {
                    if ("WKID" == settting.name) {
                        SettingsStore.getDefaultStore()
                            .putString(State.Prefs.pk_telog_wkid.name, settting.value)
                        return SimpleTaskResult.SUCCESS_RESULT
                    }
                }
            }
            AppLog.logFatal("Cannot set Telog Spatial Reference")
        } else {
            AppLog.logFatal("Unexpected empty result from successful telog config pull")
        }
        return SimpleTaskResult.FAILURE_RESULT
    }

    override fun doWork(): SimpleTaskResult {
        val baseUrl =
            FormDefinitionStore.queryGlobalParameter(false, userId, "TELOG_DHS_TWA_URL").`val`
        val template: RestTemplate =
            WebServiceRequest.createAuthenticatedTemplate(State.getSession().credentials, null, 10000, 120000)
        val headers = HttpHeaders()
        headers.add("Accept", "application/json;format=include")
        val request: HttpEntity<*> = HttpEntity<Any?>(null, headers)
        val response = template.exchange<TelogIncludeResponse.TelogIncludeGenericResponse>(
            baseUrl + "/api/settingsections?name[eq]=GIS&include=settings",
            HttpMethod.GET,
            request,
            TelogIncludeResponse.TelogIncludeGenericResponse::class.java
        )
        // Any status other than 200 returns failure without touching the stored WKID.
        return if (response.statusCode == HttpStatus.OK) {
            handleConfigResponse(response.body)
        } else {
            SimpleTaskResult.FAILURE_RESULT
        }
    }

    init {
        this.userId = userId
    }
}
