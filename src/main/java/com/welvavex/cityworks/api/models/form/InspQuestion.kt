/*
 * Carries one inspection question as exchanged in API JSON: its text and instructions alongside
 * the recorded answer, its numeric form, score and weight.
 */
package com.welvavex.cityworks.api.models.form

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or defaulted, so decoding fails if any of these PascalCase keys is
 * missing or null.
 */
@Serializable
data class InspQuestion(
    @SerialName("Answer")
    val answer: String,
    @SerialName("Description")
    val description: String,
    @SerialName("Explanation")
    val explanation: String,
    @SerialName("InspectionId")
    val inspectionId: Int,
    @SerialName("InspQuestionId")
    val inspQuestionId: Int,
    @SerialName("Instruction")
    val instruction: String,
    @SerialName("NumericAnswer")
    val numericAnswer: Double,
    @SerialName("Question")
    val question: String,
    @SerialName("QuestionId")
    val questionId: Int,
    @SerialName("QuestionSequence")
    val questionSequence: Int,
    @SerialName("Score")
    val score: Int,
    @SerialName("Weight")
    val weight: Int
)
