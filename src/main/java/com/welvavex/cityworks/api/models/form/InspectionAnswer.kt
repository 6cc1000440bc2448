/*
 * Links one stored answer value to its inspection and question by id, with properties mapped to
 * the API's PascalCase JSON keys.
 */
package com.welvavex.cityworks.api.models.form

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionAnswer(
    @SerialName("AnswerId")
    val answerId: Int,
    @SerialName("AnswerValue")
    val answerValue: String,
    @SerialName("InspectionId")
    val inspectionId: Int,
    @SerialName("QuestionId")
    val questionId: Int
)
