/*
 * Binds one answer record's properties to PascalCase JSON keys through SerialName, with
 * answerFormat handled by QuestionAnswerFormat's own serializer.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless every key is present, because no property has a default value; minValue
 * and maxValue are not checked against each other.
 */
@Serializable
data class InspQuestAnswer(
    @SerialName("Answer")
    val answer: String,
    @SerialName("AnswerFormat")
    val answerFormat: QuestionAnswerFormat,
    @SerialName("AnswerId")
    val answerId: Int,
    @SerialName("CodeType")
    val codeType: String,
    @SerialName("Config")
    val config: String,
    @SerialName("Explanation")
    val explanation: String,
    @SerialName("Instruction")
    val instruction: String,
    @SerialName("MaxValue")
    val maxValue: Double,
    @SerialName("MinValue")
    val minValue: Double,

    @SerialName("NextQuestionId")
    val nextQuestionId: Int,
    @SerialName("QuestionId")
    val questionId: Int,
    @SerialName("Score")
    val score: Int,
    @SerialName("SequenceId")
    val sequenceId: Int
)
