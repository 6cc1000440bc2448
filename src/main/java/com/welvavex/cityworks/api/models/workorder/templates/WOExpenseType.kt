/*
 * Serialized as the string "0" or "1" rather than the constant name.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WOExpenseType
{
    @SerialName("0") MAINT, @SerialName("1") CIP
}
