/*
 * Models an authentication response whose "Value" key carries a CityworksToken.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "Value" key gives a null token.
 */
@Serializable
data class AuthenticationResponse(
    @SerialName(value = "Value") val value: CityworksToken? = null,
) : CityworksResponse()
