/*
 * Deserializes a response whose JSON "Value" key holds a WOTemplateName list; value defaults to
 * null when absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.workorder.templates.WOTemplateName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WOTemplateNameResponse(
    @SerialName("Value")
    val value: List<WOTemplateName>? = null
) : CityworksResponse()
