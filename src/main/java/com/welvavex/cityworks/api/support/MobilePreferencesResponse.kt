/*
 * Maps a serialized response whose "Value" field holds a single MobilePreferences object; an
 * absent field leaves value null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.MobilePreferences
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobilePreferencesResponse(
    @SerialName("Value")
    val value: MobilePreferences? = null
) : CityworksResponse()
