/*
 * Carries one code record, with its code type, description and active flag, decoded from
 * capitalized JSON keys.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload missing any key still decodes.
 */
@Serializable
data class CodeDesc(
    @SerialName("Code")
    val code: String? = null,
    @SerialName("CodeType")
    val codeType: String? = null,
    @SerialName("Description")
    val description: String? = null,
    @SerialName("IsActive")
    val isActive: Boolean? = null
)
