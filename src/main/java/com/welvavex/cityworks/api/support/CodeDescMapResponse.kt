/*
 * Deserializes a "Value" object whose string keys each map to a list of CodeDesc, as a
 * CityworksResponse subtype.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.CodeDesc
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Value becomes null when the JSON omits the key or sets it to null.
 */
@Serializable
data class CodeDescMapResponse(
    @SerialName("Value")
    val value: Map<String, List<CodeDesc>>? = null
) : CityworksResponse()
