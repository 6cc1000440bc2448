/*
 * Serializes each constant as the digit string "0" or "1", not by its name.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CustomFieldValueSource
{
    @SerialName("0") Default, @SerialName("1") ParentWo
}
