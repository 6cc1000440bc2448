/*
 * Wraps a JSON response whose "Value" array holds CaTaskResultsItem entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaTaskResultsItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the "Value" key is absent, decoding leaves value null instead of failing.
 */
@Serializable
data class CaTaskResultsItemResponse(
    @SerialName("Value")
    val value: List<CaTaskResultsItem>? = null
) : CityworksResponse()
