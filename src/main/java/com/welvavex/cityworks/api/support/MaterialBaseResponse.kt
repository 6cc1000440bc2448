/*
 * Holds the list of MaterialBase entries under JSON key "Value"; null when the key is absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.crew.MaterialBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaterialBaseResponse(
    @SerialName("Value") val value: List<MaterialBase>? = null
) : CityworksResponse()
