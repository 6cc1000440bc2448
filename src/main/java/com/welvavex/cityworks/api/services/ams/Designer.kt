/*
 * Calls the Designer preferences endpoint. It gets a token for the configured service's base URL,
 * sends a form request with no body and returns the parsed preference domains.
 */
package com.welvavex.cityworks.api.services.ams

import com.welvavex.cityworks.api.Answer
import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.cityworks.api.models.PreferenceDomain
import com.welvavex.cityworks.api.support.PreferenceDomainResponse

/**
 * Designer service — `services/Ams/Designer/...`.
 */
object Designer {

    /**
     * Must be assigned before preferences is called, or the lateinit read throws.
     */
    lateinit var service: CityworksAPIService

    /** `services/Ams/Designer/Preferences`. Sent without a request body. */
    suspend fun preferences(): Answer<List<PreferenceDomain>> {
        val token = CityworksTokenManager.getToken(service.baseUrl)
        val request = service.buildFormRequest(
            "services/Ams/Designer/Preferences",
            token = token
        )
        val rawValue = service.executeParsedRequest(request, PreferenceDomainResponse.serializer())
        // A failed request passes its code and message through, and a successful reply with a null
        // list yields error code 1.
        if (rawValue.isFailure) return Answer(rawValue.errorCode, rawValue.message)
        val value = rawValue.value?.value
        return if (value != null) Answer(value) else Answer(1, "Null Value Error")
    }
}
