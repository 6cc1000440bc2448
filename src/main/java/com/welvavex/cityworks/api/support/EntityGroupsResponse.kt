/*
 * Holds a serializable response carrying a list of PWModule entries under the "Value" key, and
 * defaults to null when that key is absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.entity.PWModule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EntityGroupsResponse(
    @SerialName("Value") val value: List<PWModule>? = null
) : CityworksResponse()
