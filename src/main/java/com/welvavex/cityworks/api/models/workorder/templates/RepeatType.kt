/*
 * Encoded as the strings "0", "1" and "2"; the declaration order matches those numbers.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RepeatType
{
    @SerialName("0") NEVER, @SerialName("1") ONCE, @SerialName("2") EVERY
}
