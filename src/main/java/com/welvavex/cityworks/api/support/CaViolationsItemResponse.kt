/*
 * Wraps a JSON response whose "Value" array holds CaViolationsItem entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaViolationsItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the "Value" key is absent, decoding leaves value null instead of failing.
 */
@Serializable
data class CaViolationsItemResponse(
    @SerialName("Value")
    val value: List<CaViolationsItem>? = null
) : CityworksResponse()
