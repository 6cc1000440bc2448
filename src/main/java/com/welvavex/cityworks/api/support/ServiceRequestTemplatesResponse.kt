/*
 * Shaped like the by-ids response: the JSON "Value" list holds ProblemLeafBase items and defaults
 * to null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.ProblemLeafBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestTemplatesResponse(
    @SerialName("Value") val value: List<ProblemLeafBase>? = null
) : CityworksResponse()
