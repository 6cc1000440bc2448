/*
 * Holds the permission flags for one inspection, each telling whether a given action on it, its
 * comments, labor, equipment or their costs is allowed, together with the inspection's id.
 */
package com.welvavex.cityworks.api.models.security

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName ties a camel-case property to its capitalized JSON key, so renaming a property
 * keeps the wire format. Every field defaults to null, so any key may be missing when decoding,
 * and null then means unknown rather than denied.
 */
@Serializable
data class InspectionSecurity(
    @SerialName("CanAddEquipment")
    var canAddEquipment: Boolean? = null,
    @SerialName("CanAddLabor")
    var canAddLabor: Boolean? = null,
    @SerialName("CanCancel")
    var canCancel: Boolean? = null,
    @SerialName("CanClose")
    var canClose: Boolean? = null,
    @SerialName("CanDelete")
    var canDelete: Boolean? = null,
    @SerialName("CanDeleteComment")
    var canDeleteComment: Boolean? = null,
    @SerialName("CanDeleteEquipment")
    var canDeleteEquipment: Boolean? = null,
    @SerialName("CanDeleteLabor")
    var canDeleteLabor: Boolean? = null,
    @SerialName("CanUpdate")
    var canUpdate: Boolean? = null,
    @SerialName("CanUpdateComment")
    var canUpdateComment: Boolean? = null,
    @SerialName("CanUpdateEquipment")
    var canUpdateEquipment: Boolean? = null,
    @SerialName("CanUpdateLabor")
    var canUpdateLabor: Boolean? = null,
    @SerialName("CanView")
    var canView: Boolean? = null,
    @SerialName("CanViewCosts")
    var canViewCosts: Boolean? = null,
    @SerialName("CanViewEquipment")
    var canViewEquipment: Boolean? = null,
    @SerialName("CanViewEquipmentCost")
    var canViewEquipmentCost: Boolean? = null,
    @SerialName("CanViewLabor")
    var canViewLabor: Boolean? = null,
    @SerialName("CanViewLaborCost")
    var canViewLaborCost: Boolean? = null,
    @SerialName("InspectionId")
    var inspectionId: Int? = null,
)
