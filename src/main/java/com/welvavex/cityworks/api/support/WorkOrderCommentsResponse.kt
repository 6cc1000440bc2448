/*
 * Decodes a response whose JSON "Value" key is a string-to-string map, null when absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkOrderCommentsResponse(
    @SerialName("Value")
    val value: Map<String,String>? = null,

    ) : CityworksResponse()
