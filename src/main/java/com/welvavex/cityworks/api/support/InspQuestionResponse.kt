/*
 * Decodes a response whose "Value" key holds InspQuestion items, leaving value null when absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.form.InspQuestion
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspQuestionResponse(
    @SerialName("Value")
    val value : List<InspQuestion>? = null
) : CityworksResponse()
