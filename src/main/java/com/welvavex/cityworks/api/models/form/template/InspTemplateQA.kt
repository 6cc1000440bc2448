/*
 * Models an inspection template's question-and-answer set for kotlinx JSON, mapping PascalCase
 * keys to camelCase properties.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only branchingModel and inspTemplateId lack defaults, so decoding needs both, while the other
 * four become null when missing.
 */
@Serializable
data class InspTemplateQA(
    @SerialName(value="Answers")
    val answers: List<InspQuestAnswer>? = null,
    @SerialName(value="BranchingModel")
    val branchingModel: Boolean,
    @SerialName(value="ConditionalQuestions")
    val conditionalQuestions: Map<Int, ConditionalQuestion>? = null,
    @SerialName(value="InspTemplateId")
    val inspTemplateId: Int,
    @SerialName(value="Panels")
    val panels: List<InspQuestionPanelBase>? = null,
    @SerialName(value="Questions")
    val questions: List<InspTempQuestion>? = null
)
