/*
 * Holds one inspection-template question decoded by kotlinx.serialization from capitalized keys,
 * tying it to template and panel ids along with its sequence, weight and question type.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only AllAnswersVisible may be missing; if any other key is absent, decoding fails, and
 * QuestionType must match an InspQuestionType code.
 */
@Serializable
class InspTempQuestion(
    @SerialName(value = "AllAnswersVisible")
    val allAnswersVisible: Boolean? = null,
    @SerialName(value = "CalculateConditionScore")
    val calculateConditionScore: Boolean,
    @SerialName(value = "InspTemplateId")
    val inspTemplateId: Int,
    @SerialName(value = "PanelId")
    val panelId: Int,
    @SerialName(value = "Question")
    val question: String,
    @SerialName(value = "Description")
    val description: String,
    @SerialName(value = "QuestionId")
    val questionId: Int,
    @SerialName(value = "QuestionSequence")
    val questionSequence: Int,
    @SerialName(value = "QuestionType")
    val questionType: InspQuestionType,
    @SerialName(value = "Required")
    val required: Boolean,
    @SerialName(value = "Weight")
    val weight: Int,
)
