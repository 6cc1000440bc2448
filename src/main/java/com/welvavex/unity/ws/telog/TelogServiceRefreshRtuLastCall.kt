package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken
import com.welvavex.common.util.AppLog
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.work.DomainItem
import com.welvavex.unity.json.work.telog.TelogIncludeResponse.TelogSingleIncludeRecorderResponse
import com.welvavex.unity.ws.Answer
import okhttp3.Headers.Companion.toHeaders

/** The work of TelogService.refreshRtuLastCall, run by it on the IO dispatcher. */
suspend fun refreshRtuLastCallBlock(rtuDomainItemId: String, service: TelogService) : Answer<String> = with(service) {
    AppLog.logInfo("Refreshing last call time for RTU with id ${rtuDomainItemId}")
    //build includes url
    val recorderUrl = "${baseUrl}/api/recorders/${rtuDomainItemId.toURLEncoded()}"
    try {
        //build headers for call
        val headers = mapOf(Pair("Accept", "application/json;format=include")).toHeaders()

        val response = executeGetRequest(recorderUrl, headers).let {
            val recorderResponseType = object : TypeToken<TelogSingleIncludeRecorderResponse>() {}.type
            gson.fromJson<TelogSingleIncludeRecorderResponse>(it.responseBody, recorderResponseType)
        }

        //Save to local db
        val existingDao = DomainItem.findByIdentity(rtuDomainItemId.toString(), "${FormDefinitionStore.getGlobalParameterCached(false, null, "TELOG_DHS_TWA_URL")?.`val`}/api/recorders/")
        // With no local item, nothing is saved, but the fetched time is still returned.
        if(existingDao != null) {//update
            val existingData = existingDao.values
            // Only timeOfLastCall is overwritten; the other stored values are kept.
            existingData.put("timeOfLastCall", response.data.timeOfLastCall)
            DomainItem.saveAll(arrayListOf(existingDao))
        }

        // A null time is returned as the text "null".
        return@with Answer("${response.data.timeOfLastCall}")
    }catch(e: Exception) {
        //Unable to get a return value, we will silently fail on this one
        AppLog.logInfo("Unable to refresh RTU's last call time.... ${e.message}")
    }
    // Reached only after an exception, so network, parse and save errors all become code 1.
    return@with Answer(1, "FAILURE")
}
