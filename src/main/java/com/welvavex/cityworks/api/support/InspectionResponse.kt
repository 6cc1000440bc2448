/*
 * Decodes a single-inspection reply: the JSON key "Value" maps to one InspectionBase, and the
 * class extends CityworksResponse.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.InspectionBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "Value" gives null rather than a decoding error.
 */
@Serializable
public data class InspectionResponse(
    @SerialName("Value") public val value: InspectionBase? = null
) : CityworksResponse()
