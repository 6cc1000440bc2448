/*
 * Models a response whose JSON Value field decodes into a list of ProblemWOTemplateBase entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.workorder.templates.ProblemWOTemplateBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Value defaults to null, so an absent Value key decodes without error.
 */
@Serializable
data class ProblemWOTemplateBaseResponse(
    @SerialName("Value")
    val value: List<ProblemWOTemplateBase>? = null
) : CityworksResponse()
