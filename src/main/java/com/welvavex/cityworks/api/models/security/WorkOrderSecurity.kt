/*
 * Carries the permission flags reported for one work order, decoded from and encoded to JSON
 * through kotlinx.serialization, with each Kotlin property bound to its PascalCase key by
 * @SerialName. Every property is nullable and defaults to null, so a key absent from the payload
 * decodes as null instead of raising an error. A null flag therefore means the permission was not
 * reported, which callers must keep apart from an explicit false. All properties are var, so a
 * decoded instance can be changed in place.
 */
package com.welvavex.cityworks.api.models.security

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The 31 Boolean flags are tied to a particular work order by workOrderId (String) and
 * workOrderSid (Long). As a data class, equality covers all 33 properties, so null and false flags
 * make two instances unequal.
 */
@Serializable
data class WorkOrderSecurity(
    @SerialName("CanAddEquipment")
    var canAddEquipment: Boolean? = null,
    @SerialName("CanAddLabor")
    var canAddLabor: Boolean? = null,
    @SerialName("CanAddLineItems")
    var canAddLineItems: Boolean? = null,
    @SerialName("CanAddMaterial")
    var canAddMaterial: Boolean? = null,
    @SerialName("CanAddTasks")
    var canAddTasks: Boolean? = null,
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
    @SerialName("CanDeleteLineItems")
    var canDeleteLineItems: Boolean? = null,
    @SerialName("CanDeleteMaterial")
    var canDeleteMaterial: Boolean? = null,
    @SerialName("CanDeleteTasks")
    var canDeleteTasks: Boolean? = null,
    @SerialName("CanUpdate")
    var canUpdate: Boolean? = null,
    @SerialName("CanUpdateComment")
    var canUpdateComment: Boolean? = null,
    @SerialName("CanUpdateEquipment")
    var canUpdateEquipment: Boolean? = null,
    @SerialName("CanUpdateLabor")
    var canUpdateLabor: Boolean? = null,
    @SerialName("CanUpdateLineItems")
    var canUpdateLineItems: Boolean? = null,
    @SerialName("CanUpdateMaterial")
    var canUpdateMaterial: Boolean? = null,
    @SerialName("CanUpdateTasks")
    var canUpdateTasks: Boolean? = null,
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
    @SerialName("CanViewLineItems")
    var canViewLineItems: Boolean? = null,
    @SerialName("CanViewMaterial")
    var canViewMaterial: Boolean? = null,
    @SerialName("CanViewMaterialCost")
    var canViewMaterialCost: Boolean? = null,
    @SerialName("CanViewTasks")
    var canViewTasks: Boolean? = null,
    @SerialName("WorkOrderId")
    var workOrderId: String? = null,
    @SerialName("WorkOrderSid")
    var workOrderSid: Long? = null
)
