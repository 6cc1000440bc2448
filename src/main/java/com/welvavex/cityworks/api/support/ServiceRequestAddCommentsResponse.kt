/*
 * Decodes a reply whose optional "Value" string stays null when the key is absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestAddCommentsResponse(
    @SerialName("Value")
    val value: String? = null
) : CityworksResponse()
