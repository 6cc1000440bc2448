/*
 * Maps serialized codes "0", "1" and "2" to three sequence kinds.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class QASequenceModel {
    /**
     * Written and read as "0", not as "Null".
     */
    @SerialName("0")
    Null,

    @SerialName("1")
    Linear,

    @SerialName("2")
    Branch
}
