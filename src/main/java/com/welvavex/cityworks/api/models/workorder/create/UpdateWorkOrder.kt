package com.welvavex.cityworks.api.models.workorder.create

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data Transfer object used for updating a WorkOrder in Cityworks. This extends PostWorkOrderBase, and represents ALL the required and optional fields
 */
@Serializable
data class UpdateWorkOrder(
    @SerialName("WorkOrderId") var workOrderId: String,
    @SerialName("WorkOrderSid") var workOrderSid: Long,
    @SerialName("Account") var account: String? = null,
    @SerialName("ActualFinishDate") var actualFinishDate: String? = null,
    @SerialName("ActualStartDate") var actualStartDate: String? = null,
    @SerialName("ApplyToEntity") var applyToEntity: String? = null,
    @SerialName("AssetGroup") var assetGroup: String? = null,
    @SerialName("CompletedBy") var completedBy: Int? = null,
    @SerialName("CompletedBySid") var completedBySid: Int? = null,
    @SerialName("ContrBillable") var contrBillable: Boolean? = null,
    @SerialName("ContractorSid") var contractorSid: Int? = null,
    @SerialName("ContractWOId") var contractWOId: String? = null,
    @SerialName("CycleFrom") var cycleFrom: String? = null,
    @SerialName("CycleIntervalNum") var cycleIntervalNum: Int? = null,
    @SerialName("CycleIntervalUnit") var cycleIntervalUnit: String? = null,
    @SerialName("CycleType") var cycleType: String? = null,
    @SerialName("DatePrinted") var datePrinted: String? = null,
    @SerialName("DateSubmitTo") var dateSubmitTo: String? = null,
    @SerialName("DateSubmitToOpen") var dateSubmitToOpen: String? = null,
    @SerialName("DateToBePrinted") var dateToBePrinted: String? = null,
    @SerialName("Description") var description: String? = null,
    @SerialName("Effort") var effort: Float? = null,
    @SerialName("FromDate") var fromDate: String? = null,
    @SerialName("InspectionIds") var inspectionIds: List<Int>? = null,
    @SerialName("LegalBillable") var legalBillable: Boolean? = null,
    @SerialName("PrimaryContractId") var primaryContractId: Int? = null,
    @SerialName("Project") var project: Int? = null,
    @SerialName("ProjectedFinishDate") var projectedFinishDate: String? = null,
    @SerialName("RequestIds") var requestIds: List<Int>? = null,
    @SerialName("Resolution") var resolution: String? = null,
    @SerialName("ScheduleDate") var scheduleDate: String? = null,
    @SerialName("SourceWOId") var sourceWOId: String? = null,
    @SerialName("SubmitToOpenBy") var submitToOpenBy: Int? = null,
    @SerialName("SubmitToOpenBySid") var submitToOpenBySid: Int? = null,
    @SerialName("SuppressCycle") var suppressCycle: Boolean? = null,
    @SerialName("UnitsAccompDescLock") var unitsAccompDescLock: Boolean? = null,
    @SerialName("UnitsAccomplished") var unitsAccomplished: Double? = null,
    @SerialName("UnitsAccomplishedDescription") var unitsAccomplishedDescription: String? = null,
    @SerialName("UpdateMap") var updateMap: Boolean? = null,
    @SerialName("WOTemplateId") var woTemplateId: String? = null,
) : PostWorkOrderBase()
