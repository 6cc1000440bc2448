/*
 * Enum whose constants serialize as the string codes "0", "1" and "2".
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WorkDurationUnit {
    @SerialName("0")
    Null,
    @SerialName("1")
    H,
    @SerialName("2")
    D,
}
