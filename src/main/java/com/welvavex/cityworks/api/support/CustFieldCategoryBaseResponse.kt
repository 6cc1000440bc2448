package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.CustFieldCategoryBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response carrying a list of custom field categories.
 */
@Serializable
data class CustFieldCategoryBaseResponse(
    @SerialName("Value") val value: List<CustFieldCategoryBase>? = null,
) : CityworksResponse()
