/*
 * Carries one string id from JSON key "Id", defaulted when absent.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionQuestionDescription(
    @SerialName("Id")
    val id: String = ""
)
