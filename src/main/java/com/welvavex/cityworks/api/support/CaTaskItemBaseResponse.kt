/*
 * Wraps a JSON response whose "Value" array holds CaTaskItemBase entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaTaskItemBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the "Value" key is absent, decoding leaves value null instead of failing.
 */
@Serializable
data class CaTaskItemBaseResponse(
    @SerialName("Value")
    val value: List<CaTaskItemBase>? = null
) : CityworksResponse()
