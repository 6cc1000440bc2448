package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.GISLayer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response containing the list of GIS Layers
 * @param value List of GIS Layers. Can be empty
 */
@Serializable
data class GisLayerResponse(
    @SerialName(value = "Value") val value: List<GISLayer>? = null,
) : CityworksResponse()
