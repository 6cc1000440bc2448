/*
 * Describes one message entry in a Cityworks reply, mapping its capitalized JSON keys to Kotlin
 * properties.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * MessageType and Code have no defaults, so decoding fails if either key is absent; the text
 * fields fall back to null.
 */
@Serializable
data class CityworksMessage(
    @SerialName("MessageType") val messageType: Int,
    @SerialName("Code") val code: Int,
    @SerialName("Service") val service: String? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("DebugDetails") val debugDetails: String? = null,
    @SerialName("DisplayText") val displayText: String? = null,
    @SerialName("InnerMessage") val innerMessage: String? = null
)
