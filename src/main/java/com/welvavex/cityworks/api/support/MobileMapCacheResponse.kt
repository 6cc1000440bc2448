/*
 * Maps a serialized response whose "Value" field holds a list of MobileMapCache entries; an absent
 * field leaves value null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.MobileMapCache
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileMapCacheResponse(
    @SerialName("Value")
    val value: List<MobileMapCache>? = null
) : CityworksResponse()
