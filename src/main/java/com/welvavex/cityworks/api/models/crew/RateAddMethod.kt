package com.welvavex.cityworks.api.models.crew

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rate add method, serialized as its numeric code
 */
@Serializable
enum class RateAddMethod {
    /**
     * Payloads carry "0" and "1" here, not names; keep these codes when renaming or reordering.
     */
    @SerialName("0")
    Percent,

    @SerialName("1")
    Fixed
}
