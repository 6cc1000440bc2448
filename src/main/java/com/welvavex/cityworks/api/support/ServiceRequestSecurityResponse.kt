/*
 * Decodes a JSON object whose "Value" key holds ServiceRequestSecurity entries; without that key,
 * value stays null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.security.ServiceRequestSecurity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestSecurityResponse(
    @SerialName("Value") val value: List<ServiceRequestSecurity>? = null
) : CityworksResponse()
