/*
 * Holds the Boolean under JSON key "Value"; null when the key is absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicensedFeatureCheckResponse(
    @SerialName("Value") val value: Boolean? = null
) : CityworksResponse()
