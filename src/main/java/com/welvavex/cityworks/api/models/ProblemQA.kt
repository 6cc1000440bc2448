/*
 * Holds a problem's question and answer lists and branching flag, read from capitalized JSON keys.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Unlike the other fields, problemSid defaults to 0 rather than null when its key is missing.
 */
@Serializable
data class ProblemQA(
    @SerialName("Answers")
    val answers: List<QuestionAnswerBase>? = null,

    @SerialName("BranchingModel")
    val branchingModel: Boolean? = null,

    @SerialName("ProblemSid")
    val problemSid: Int? = 0,

    @SerialName("Questions")
    val questions: List<ProblemQuestionBase>? = null
)
