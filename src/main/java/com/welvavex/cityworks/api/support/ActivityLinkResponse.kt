/*
 * Deserializable response whose "Value" key holds a list of ActivityLink objects; value stays null
 * when that key is absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.ActivityLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivityLinkResponse(
    @SerialName("Value")
    val value : List<ActivityLink>? = null
) : CityworksResponse()
