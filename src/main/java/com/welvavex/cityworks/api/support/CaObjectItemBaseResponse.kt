/*
 * Models a CityworksResponse whose "Value" JSON field decodes into a list of CaObjectItemBase
 * entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaObjectItemBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CaObjectItemBaseResponse(
    @SerialName("Value") val value: List<CaObjectItemBase>? = null,
) : CityworksResponse()
