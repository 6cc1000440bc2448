/*
 * Wraps a response whose "Value" field lists InspTemplateQA items for kotlinx deserialization.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.form.template.InspTemplateQA
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the payload has no "Value" key, value stays null.
 */
@Serializable
data class InspTemplateQAResponse(
    @SerialName("Value")
    val value: List<InspTemplateQA>? = null
) : CityworksResponse()
