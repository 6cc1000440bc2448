/*
 * Carries one problem question, mapped by kotlinx serialization to PascalCase keys.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent QuestionId and QuestionSequence decode to 0, while absent ProblemSid and Question decode
 * to null.
 */
@Serializable
data class ProblemQuestionBase(
    @SerialName("ProblemSid")
    val problemSid: Int? = null,
    @SerialName("Question")
    val question: String?  = null,
    @SerialName("QuestionId")
    val questionId: Int?  = 0,
    @SerialName("QuestionSequence")
    val questionSequence: Int?  = 0
)
