/*
 * Maps a storeroom reply whose "Value" key lists CodeDesc entries, left null when that key is
 * absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.CodeDesc
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreroomsResponse(
    @SerialName("Value") val value: List<CodeDesc>? = null
) : CityworksResponse()
