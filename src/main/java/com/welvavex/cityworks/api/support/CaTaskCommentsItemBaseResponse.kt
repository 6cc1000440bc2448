/*
 * Models a CityworksResponse whose "Value" JSON field decodes into a list of
 * CaTaskCommentsItemBase entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.CaTaskCommentsItemBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null default makes "Value" optional, so a body without that key still decodes.
 */
@Serializable
data class CaTaskCommentsItemBaseResponse(
    @SerialName("Value") val value: List<CaTaskCommentsItemBase>? = null,
) : CityworksResponse()
