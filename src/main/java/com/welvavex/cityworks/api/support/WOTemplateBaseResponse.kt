/*
 * Deserializes a response whose JSON "Value" key holds a WOTemplateBase list; value defaults to
 * null when absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WOTemplateBaseResponse(
    @SerialName("Value")
    val value: List<WOTemplateBase>? = null
) : CityworksResponse()
