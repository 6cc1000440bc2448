/*
 * Represents one labor cost record in JSON form, mapping its snake_case and capitalized keys to
 * Kotlin properties through kotlinx.serialization. Every property is nullable and defaults to
 * null, so decoding succeeds even when any key is absent.
 */
package com.welvavex.cityworks.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only entityType and entityUid are var, so they can be assigned after decoding or construction;
 * rates allows both a missing list and null entries.
 */
@Serializable
data class LaborCostJson(
    @SerialName("labor_cost_id")
    val costId: Int? = null,

    @SerialName("labor_crew")
    val crew: Int? = null,

    @SerialName("labor_employee")
    val employeeId: Int? = null,

    @SerialName("labor_hours")
    val hours: Double? = null,

    @SerialName("labor_rates")
    val rates: List<String?>? = null,

    @SerialName("labor_account")
    val account: String? = null,

    @SerialName("labor_start_date")
    val startDate: String? = null,

    @SerialName("labor_finish_date")
    val finishDate: String? = null,

    @SerialName("labor_description")
    val description: String? = null,

    @SerialName("cost_status")
    val costStatus: String? = null,

    @SerialName("labor_cost_asset")
    val laborCostAsset: String? = null,

    @SerialName("EntityType")
    var entityType: String? = null,

    @SerialName("EntityUid")
    var entityUid: String? = null,
)
