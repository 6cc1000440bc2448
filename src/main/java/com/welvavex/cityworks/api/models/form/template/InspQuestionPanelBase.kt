/*
 * Binds one panel record's properties to PascalCase JSON keys through SerialName.
 */
package com.welvavex.cityworks.api.models.form.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs every key, as no property has a default.
 */
@Serializable
data class InspQuestionPanelBase(
    @SerialName("InspTemplateId")
    val inspTemplateId: Int,
    @SerialName("PanelId")
    val panelId: Int,
    @SerialName("Sequence")
    val sequence: Int,
    @SerialName("Title")
    val title: String,
)
