package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.relates.RelEmpToField
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Employee-to-field relates under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class RelEmpToFieldResponse(
    @SerialName("Value")
    val value: List<RelEmpToField>? = null,
) : CityworksResponse()
