/*
 * Decodes a response whose JSON Value field is a list of plain strings, null when absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QueryTypesResponse(
    @SerialName("Value")
    val value: List<String>? = null
) : CityworksResponse()
