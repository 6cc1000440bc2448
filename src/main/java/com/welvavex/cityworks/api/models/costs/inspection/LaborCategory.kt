/*
 * Labor source kind, serialized as a quoted digit string.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serialized by ordinal-style names
@Serializable
enum class LaborCategory {
    @SerialName("0")
    Employee,
    /**
     * JSON value "1" decodes to Contractor.
     */
    @SerialName("1")
    Contractor
}
