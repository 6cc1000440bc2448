/*
 * Maps a JSON object's PLL, Inspection, ServiceRequest and WorkOrder keys onto optional
 * MobilePreferenceSection fields using kotlinx.serialization.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let absent keys decode without error.
 */
@Serializable
data class MobilePreferences(
    @SerialName("PLL")
    var pll: MobilePreferenceSection? = null,
    @SerialName("Inspection")
    var inspection: MobilePreferenceSection? = null,
    @SerialName("ServiceRequest")
    var serviceRequest: MobilePreferenceSection? = null,
    @SerialName("WorkOrder")
    var workOrder: MobilePreferenceSection? = null,
)
