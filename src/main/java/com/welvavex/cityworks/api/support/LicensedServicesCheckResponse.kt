/*
 * Holds the string-to-Boolean map under JSON key "Value"; null when the key is absent.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicensedServicesCheckResponse(
    @SerialName("Value") val value: Map<String, Boolean>? = null
) : CityworksResponse()
