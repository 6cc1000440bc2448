package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Constants are encoded as the strings "0", "1" and "2", so reordering them keeps codes unchanged.
 */
@Serializable
enum class FieldDataType {
    @SerialName("0") VARCHAR, //The field data type is varchar.
    @SerialName("1") NUMERIC, //The field data type is numeric.
    @SerialName("2") DATE //The field data type is date.
}
