package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.entity.PWEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Entity types under "Value"; value is null when that key is missing or null.
 */
@Serializable
data class EntityTypesResponse(
    @SerialName("Value")
    val value: List<PWEntity>? = null,
) : CityworksResponse()
