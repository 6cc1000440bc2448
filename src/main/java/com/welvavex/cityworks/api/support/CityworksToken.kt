/*
 * Holds one token string, serialized to and from the JSON key "Token".
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CityworksToken(
    @SerialName("Token")
    val token: String
)
