/*
 * Holds one equipment cost record that kotlinx.serialization converts to and from JSON, mapping
 * each PascalCase key named in @SerialName to a camelCase property.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import com.welvavex.cityworks.api.models.costs.CostUsage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a nullable var defaulting to null, so a key missing from the JSON decodes to
 * null rather than failing. Dates stay as raw strings with no parsing. RateType and UsageType are
 * decoded through the serializers of EquipmentRateType and CostUsage.
 */
@Serializable
data class InspectionEquipmentCost(
    @SerialName("AcctNum")
    var acctNum: String? = null,
    @SerialName("Cost")
    var cost: Double? = null,
    @SerialName("Description")
    var description: String? = null,
    @SerialName("DomainId")
    var domainId: Int? = null,
    @SerialName("EntityType")
    var entityType: String? = null,
    @SerialName("EntityUid")
    var entityUid: String? = null,
    @SerialName("EquipmentCostId")
    var equipmentCostId: Int? = null,
    @SerialName("EquipmentSid")
    var equipmentSid: Int? = null,
    @SerialName("EquipmentUid")
    var equipmentUid: String? = null,
    @SerialName("FinishDate")
    var finishDate: String? = null,
    @SerialName("HoursRequired")
    var hoursRequired: Double? = null,
    @SerialName("InspectionId")
    var inspectionId: Int? = null,
    @SerialName("RateType")
    var rateType: EquipmentRateType? = null,
    @SerialName("ReserveTransId")
    var reserveTransId: Int? = null,
    @SerialName("Source")
    var source: String? = null,
    @SerialName("StartDate")
    var startDate: String? = null,
    @SerialName("TransDate")
    var transDate: String? = null,
    @SerialName("UnitsRequired")
    var unitsRequired: Double? = null,
    @SerialName("UsageType")
    var usageType: CostUsage? = null
)
