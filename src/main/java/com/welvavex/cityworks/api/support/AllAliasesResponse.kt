/*
 * Models a response whose "Value" key lists asset aliases.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.entity.AssetAlias
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent "Value" key leaves value null.
 */
@Serializable
data class AllAliasesResponse(
    @SerialName(value = "Value")
    val value: List<AssetAlias>? = null
): CityworksResponse()
