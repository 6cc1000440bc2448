/*
 * Holds one labor cost entry on an inspection as a kotlinx.serialization model, mapping each
 * PascalCase JSON key to a camelCase property. Every property is nullable and defaults to null, so
 * a payload may carry any subset of keys. Cost parts, hours and dates are kept as the raw numbers
 * and strings received, with no parsing or totalling. Only inspectionId is a var, so callers can
 * set it on an existing instance before sending.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import com.welvavex.cityworks.api.models.costs.CostUsage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName values are the wire keys, so renaming a property is safe but changing a
 * SerialName changes the JSON. With a default Json configuration, keys left at their null default
 * are not encoded, and unknown incoming keys fail decoding.
 */
@Serializable
data class InspectionLaborCost(
    @SerialName("AcctNum")
    val acctNum: String? = null,
    @SerialName("BenefitCost")
    val benefitCost: Double? = null,
    @SerialName("ContractorNumber")
    val contractorNumber: String? = null,
    @SerialName("Cost")
    val cost: Double? = null,
    @SerialName("Description")
    val description: String? = null,
    @SerialName("DomainId")
    val domainId: Int? = null,
    @SerialName("EntityType")
    val entityType: String? = null,
    @SerialName("EntityUid")
    val entityUid: String? = null,
    @SerialName("FinishDate")
    val finishDate: String? = null,
    @SerialName("GroupName")
    val groupName: String? = null,
    @SerialName("HolidayCost")
    val holidayCost: Double? = null,
    @SerialName("Hours")
    val hours: Double? = null,
    @SerialName("InspectionId")
    var inspectionId: Int? = null,
    @SerialName("LaborCostDetails")
    val laborCostDetails: List<LaborCostDetail>? = null,
    @SerialName("LaborCostId")
    val laborCostId: Int? = null,
    @SerialName("LaborName")
    val laborName: String? = null,
    @SerialName("LaborSid")
    val laborSid: Int? = null,
    @SerialName("LaborType")
    val laborType: LaborCategory? = null,
    @SerialName("OccupationCode")
    val occupationCode: String? = null,
    @SerialName("OccupationId")
    val occupationId: Int? = null,
    @SerialName("OtherCost")
    val otherCost: Double? = null,
    @SerialName("OverheadCost")
    val overheadCost: Double? = null,
    @SerialName("OvertimeCost")
    val overtimeCost: Double? = null,
    @SerialName("RateType")
    val rateType: LaborRateType? = null,
    @SerialName("RegularCost")
    val regularCost: Double? = null,
    @SerialName("ShiftDiffCost")
    val shiftDiffCost: Double? = null,
    @SerialName("StandbyCost")
    val standbyCost: Double? = null,
    @SerialName("StartDate")
    val startDate: String? = null,
    @SerialName("TimesheetId")
    val timesheetId: Int? = null,
    @SerialName("TransDate")
    val transDate: String? = null,
    @SerialName("UsageType")
    val usageType: CostUsage? = null
) {

}
