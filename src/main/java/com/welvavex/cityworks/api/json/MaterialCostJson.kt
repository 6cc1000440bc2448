/*
 * Maps one material cost record between the JSON key names given in each SerialName and Kotlin
 * properties, using kotlinx.serialization.
 */
package com.welvavex.cityworks.api.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts JSON that lacks any key, and a missing
 * material_units becomes 1.0. Only entityType and entityUid are var, so they alone can be
 * reassigned after construction.
 */
@Serializable
data class MaterialCostJson(
    @SerialName("material_cost_id")
    val costId: Int? = null,

    @SerialName("material_crew")
    val crew: Int? = null,

    @SerialName("material_material")
    val materialId: Int? = null,

    @SerialName("material_account")
    val account: String? = null,

    @SerialName("material_date")
    val transDate: String? = null,

    @SerialName("material_units")
    val units: Double = 1.0,

    @SerialName("material_description")
    val description: String? = null,

    @SerialName("cost_status")
    val costStatus: String? = null,

    @SerialName("material_cost_asset")
    val materialCostAsset: String? = null,


    @SerialName("EntityType")
    var entityType: String? = null,

    @SerialName("EntityUid")
    var entityUid: String? = null
)
