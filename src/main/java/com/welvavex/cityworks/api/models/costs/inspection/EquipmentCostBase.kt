/*
 * Serializable equipment cost entry whose nullable properties map to capitalized JSON keys and
 * default to null when absent.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Open so subclasses can extend these serialized fields; the body adds no behavior.
 */
@Serializable
open class EquipmentCostBase(
    @SerialName("EquipmentSids")
    var equipmentSids: MutableList<Int>? = null,
    @SerialName("Hours")
    var hours: Double? = null,
    @SerialName("Units")
    var units: Double? = null,
    @SerialName("AcctNum")
    var acctNum: String? = null,
    @SerialName("StartDate")
    var startDate: String? = null,
    @SerialName("FinishDate")
    var finishDate: String? = null,
    @SerialName("EntityType")
    var entityType: String? = null,
    @SerialName("EntityUid")
    var entityUid: String? = null
){

}
