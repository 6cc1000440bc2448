/*
 * Maps a reply whose "Value" key holds a list of SimpleGisServiceInfo; a missing key leaves value
 * null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.SimpleGisServiceInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SimpleGisServiceInfoResponse(
    @SerialName("Value") val value: List<SimpleGisServiceInfo>? = null
) : CityworksResponse()
