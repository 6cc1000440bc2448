/*
 * Holds one answer record exchanged as JSON through kotlinx.serialization, with each property
 * bound to its capitalized wire key by SerialName; it has no behaviour of its own.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is optional: an absent key leaves a string null and a number 0, but an explicit
 * JSON null yields null, so callers must handle both.
 */
@Serializable
data class QuestionAnswerBase(
    @SerialName("Answer")
    val answer: String? = null,
    @SerialName("AnswerFormat")
    val answerFormat: String? = null,
    @SerialName("AnswerId")
    val answerId: Int? = 0,
    @SerialName("AnswerSequence")
    val answerSequence: Int? = 0,
    @SerialName("DispatchTo")
    val dispatchTo: Int? = 0,
    @SerialName("DispatchToFieldName")
    val dispatchToFieldName: String? = null,
    @SerialName("NextQuestionId")
    val nextQuestionId: Int? = 0,
    @SerialName("Priority")
    val priority: String? = null,
    @SerialName("QuestionId")
    val questionId: Int? = 0,
    @SerialName("SubmitTo")
    val submitTo: Int? = 0,
    @SerialName("SubmitToFieldName")
    val submitToFieldName: String? = null,
    @SerialName("SubmitToLayerName")
    val submitToLayerName: String? = null,
    @SerialName("TellCaller")
    val tellCaller: String? = null
)
