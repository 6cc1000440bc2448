/*
 * Wraps a response whose "Value" field lists InspectionAnswer items for deserialization.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.form.InspectionAnswer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "Value" key decodes as null, not as an empty list.
 */
@Serializable
data class InspectionAnswerResponse(
    @SerialName("Value")
    val value: List<InspectionAnswer>? = null
) : CityworksResponse()
