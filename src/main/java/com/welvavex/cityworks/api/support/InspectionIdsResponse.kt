/*
 * Decodes a response whose "Value" key holds a list of integers, leaving it null when that key is
 * absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionIdsResponse(
    @SerialName("Value")
    val value: List<Int>? = null,
) : CityworksResponse()
