/*
 * Reads the Cityworks API base URL from the current user's global parameter and appends a slash
 * when missing, so an absent value gives "/".
 */
package com.welvavex.unity.cityworks.common

import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore

object CityworksApiUrl {
    @JvmStatic
    fun getApiUrl(): String {
        val url = FormDefinitionStore.getGlobalParameter(State.session.currentUserId, "CITYWORKS_API_URL")?.`val` ?: ""
        return if (!url.endsWith("/")) "$url/" else url
    }
}
