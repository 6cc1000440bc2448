/*
 * Each constant is serialized as the digit string in its SerialName, not by its Kotlin name.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CodeDescUsage {
    /**
     * Null is an ordinary constant encoded as "0", not Kotlin null.
     */
    @SerialName("0")
    Null,

    @SerialName("1")
    Code,

    @SerialName("2")
    Description,
}
