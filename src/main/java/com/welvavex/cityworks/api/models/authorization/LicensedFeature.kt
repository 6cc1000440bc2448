package com.welvavex.cityworks.api.models.authorization

import kotlinx.serialization.Serializable

/**
 * A feature the server licenses per user; sent by constant name to LicensedFeatureCheck.
 */
@Serializable
enum class LicensedFeature {
    ViewInspections,
    EditInspections,
    ViewWorkOrder,
    EditWorkOrder,
    WelvavexUnityMobile;

    /** The feature as the JSON string the check's request body takes. */
    val value: String get() = "\"$name\""
}
