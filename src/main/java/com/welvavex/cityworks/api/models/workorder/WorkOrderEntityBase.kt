/*
 * Models one entity linked to a work order as a mutable kotlinx.serialization class, with
 * @SerialName mapping the JSON keys to properties (for example "Facility_Id" becomes facilityId).
 * Every property is nullable and defaults to null, so JSON that leaves out any key still decodes,
 * and a no-argument constructor call gives an all-null instance.
 */
package com.welvavex.cityworks.api.models.workorder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class WorkOrderEntityBase(
        @SerialName("Address")
        var address: String? = null,
        @SerialName("EntitySid")
        var entitySid: Int? = null,
        @SerialName("EntityType")
        var entityType: String? = null,
        @SerialName("EntityUid")
        var entityUid: String? = null,
        @SerialName("Facility_Id")
        var facilityId: String? = null,
        @SerialName("FeatureId")
        var featureId: Int? = null,
        @SerialName("FeatureType")
        var featureType: String? = null,
        @SerialName("FeatureUid")
        var featureUid: String? = null,
        @SerialName("IsBlank")
        var isBlank: Boolean? = null,
        @SerialName("LegacyId")
        var legacyId: String? = null,
        @SerialName("Level_Id")
        var levelId: String? = null,
        @SerialName("Location")
        var location: String? = null,
        @SerialName("ObjectId")
        var objectId: Int? = null,
        @SerialName("TileNo")
        var tileNo: String? = null,
        @SerialName("WarrantyDate")
        var warrantyDate: String? = null,
        @SerialName("WorkCompleted")
        var workCompleted: Boolean? = null,
        @SerialName("WorkOrderId")
        var workOrderId: String? = null,
        @SerialName("WorkOrderSid")
        var workOrderSid: Long? = null,
        @SerialName("X")
        var x: Double? = null,
        @SerialName("Y")
        var y: Double? = null,
        @SerialName("Z")
        var z: Double? = null

)
