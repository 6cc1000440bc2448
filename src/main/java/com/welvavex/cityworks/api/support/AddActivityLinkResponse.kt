/*
 * Deserializable response whose "Value" key holds a single ActivityLink; value stays null when
 * that key is absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.ActivityLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddActivityLinkResponse(
    @SerialName("Value")
    val value : ActivityLink? = null
) : CityworksResponse()
