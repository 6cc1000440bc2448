package com.welvavex.cityworks.api.models.crew

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rate type for equipment, serialized as its numeric code
 */
@Serializable
enum class EquipmentRateType {
    /**
     * The wire value is the string "0"; renaming the constant keeps it, changing it breaks
     * payloads.
     */
    @SerialName("0")
    Hourly,

    @SerialName("1")
    Fixed
}
