/*
 * Maps serialized question-type codes "0", "1" and "2" to three enum kinds.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class InspQuestionType {
    @SerialName("0")
    Single,

    @SerialName("1")
    Multiple,

    @SerialName("2")
    Assets
}
