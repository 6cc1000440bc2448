package com.welvavex.cityworks.api.models

import kotlinx.serialization.Serializable

/**
 * The kind of activity at either end of an activity link; sent and read by constant name.
 */
@Serializable
enum class ActivityLinkActivityType {
    WorkOrder,
    Inspection,
    ServiceRequest
}
