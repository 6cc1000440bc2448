/*
 * Holds one labor cost entry linked to a request as a kotlinx.serialization data model. Each
 * capitalized JSON key maps to a property through its serial name, and the model nests a list of
 * labor cost details and a rate type.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding JSON that lacks a key yields null rather than
 * failing. Times and the transaction date stay as raw strings, and the separate cost figures are
 * kept as given, with no sum or check between them here.
 */
@Serializable
data class RequestLaborCost(
    @SerialName("AcctNum") val acctNum: String? = null,
    @SerialName("BenefitCost") val benefitCost: Double? = null,
    @SerialName("Cost") val cost: Double? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("DomainId") val domainId: Int? = null,
    @SerialName("FinishTime") val finishTime: String? = null,
    @SerialName("GroupName") val groupName: String? = null,
    @SerialName("HolidayCost") val holidayCost: Double? = null,
    @SerialName("Hours") val hours: Double? = null,
    @SerialName("LaborCostDetails") val laborCostDetails: List<LaborCostDetail>? = null,
    @SerialName("LaborCostId") val laborCostId: Int? = null,
    @SerialName("LaborName") val laborName: String? = null,
    @SerialName("LaborSid") val laborSid: Int? = null,
    @SerialName("OccupationCode") val occupationCode: String? = null,
    @SerialName("OccupationId") val occupationId: Int? = null,
    @SerialName("OtherCost") val otherCost: Double? = null,
    @SerialName("OverheadCost") val overheadCost: Double? = null,
    @SerialName("OvertimeCost") val overtimeCost: Double? = null,
    @SerialName("RateType") val rateType: LaborRateType? = null,
    @SerialName("RegularCost") val regularCost: Double? = null,
    @SerialName("RequestId") val requestId: Int? = null,
    @SerialName("ShiftDiffCost") val shiftDiffCost: Double? = null,
    @SerialName("StandbyCost") val standbyCost: Double? = null,
    @SerialName("StartTime") val startTime: String? = null,
    @SerialName("TimesheetId") val timesheetId: Int? = null,
    @SerialName("TransDate") val transDate: String? = null
)
