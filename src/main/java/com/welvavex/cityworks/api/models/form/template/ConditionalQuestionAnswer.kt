/*
 * Pairs a JSON AnswerId with its Condition text; both keys are required, since neither property
 * has a default.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConditionalQuestionAnswer(
    @SerialName("AnswerId") val answerId: Int,
    @SerialName("Condition") val condition: String,
)
