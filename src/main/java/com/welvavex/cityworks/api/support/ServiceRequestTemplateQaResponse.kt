/*
 * Maps the JSON "Value" field to a list of ProblemQA entries on a CityworksResponse, null when
 * missing.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.ProblemQA
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestTemplateQaResponse(
    @SerialName("Value") val value: List<ProblemQA>? = null
) : CityworksResponse()
