/*
 * Decodes a response whose "Value" key holds InspTemplateBase items, leaving value null when
 * absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.InspTemplateBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspTemplateBaseResponse(
    @SerialName("Value")
    val value : List<InspTemplateBase>? = null
) : CityworksResponse()
