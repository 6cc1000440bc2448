/*
 * Serializable CityworksResponse that maps the JSON "Value" list to ProblemLeafBase items, or null
 * when absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.ProblemLeafBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestTemplateByIdsResponse(
    @SerialName("Value") val value: List<ProblemLeafBase>? = null
) : CityworksResponse()
