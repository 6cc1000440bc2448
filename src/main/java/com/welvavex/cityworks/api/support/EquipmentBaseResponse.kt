package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.crew.EquipmentBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Equipment under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class EquipmentBaseResponse(
    @SerialName("Value")
    val value: List<EquipmentBase>? = null,
) : CityworksResponse()
