/*
 * Equipment rate kind, serialized as a quoted digit string.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized by ordinal-style names
@Serializable
enum class EquipmentRateType {
    /**
     * JSON value "0" decodes to Hourly.
     */
    @SerialName("0")
    Hourly,
    @SerialName("1")
    Fixed
}
