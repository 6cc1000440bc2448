/*
 * Same shape as DeleteInspectionCostsResponse: "Value" maps integer keys to Booleans, and is null
 * when the reply omits it.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteRequestCostsResponse(
    @SerialName("Value")
    val value: MutableMap<Int, Boolean>? = null
): CityworksResponse()
