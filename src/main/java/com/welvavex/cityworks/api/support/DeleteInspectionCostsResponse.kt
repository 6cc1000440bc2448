/*
 * Models a serialized reply whose "Value" field maps integer keys to Boolean results.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A reply without "Value" decodes with value left null.
 */
@Serializable
data class DeleteInspectionCostsResponse(
    @SerialName("Value")
    val value: MutableMap<Int, Boolean>? = null
): CityworksResponse()
