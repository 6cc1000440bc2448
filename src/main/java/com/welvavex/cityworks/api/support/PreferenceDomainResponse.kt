/*
 * Maps a serialized response whose "Value" field holds a list of PreferenceDomain entries; an
 * absent field leaves value null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.PreferenceDomain
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PreferenceDomainResponse(
    @SerialName("Value")
    val value: List<PreferenceDomain>? = null
) : CityworksResponse()
