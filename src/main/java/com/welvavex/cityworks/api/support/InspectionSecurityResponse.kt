/*
 * Decodes an inspection security reply: the JSON key "Value" holds a list of InspectionSecurity
 * entries, and the class extends CityworksResponse.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.security.InspectionSecurity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "Value" gives null, which callers can tell apart from an empty list.
 */
@Serializable
public data class InspectionSecurityResponse(
    @SerialName("Value") public val value: List<InspectionSecurity>? = null
) : CityworksResponse()
