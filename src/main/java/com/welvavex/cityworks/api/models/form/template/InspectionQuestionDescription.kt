package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.Serializable

/**
 * The Id key may be absent; decoding then uses the default.
 */
@Serializable
data class InspectionQuestionDescription(
    val id: String = ""
)
