/*
 * Decodes a response whose JSON "Value" key is one string, left null when the key is absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkOrderAddCommentsResponse(
    @SerialName("Value")
    val value: String? = null,

    ) : CityworksResponse()
