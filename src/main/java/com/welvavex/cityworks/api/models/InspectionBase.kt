package com.welvavex.cityworks.api.models

import com.welvavex.cityworks.api.models.workorder.templates.RepeatFromDate
import com.welvavex.cityworks.api.models.workorder.templates.RepeatIntervalUnit
import com.welvavex.cityworks.api.models.workorder.templates.RepeatType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Inspection Base
 */
@Serializable
data class InspectionBase(

    /**
     * ActFinishDate
     */
    @SerialName("ActFinishDate")
    val actFinishDate: String? = null,

    /**
     * Cancel
     */
    @SerialName("Cancel")
    val cancel: Boolean? = null,

    /**
     * CancelledBy
     */
    @SerialName("CancelledBy")
    val cancelledBy: String? = null,

    /**
     * CancelledBySid
     */
    @SerialName("CancelledBySid")
    val cancelledBySid: Int? = null,

    /**
     * CancelReason
     */
    @SerialName("CancelReason")
    val cancelReason: String? = null,

    /**
     * ClosedBy
     */
    @SerialName("ClosedBy")
    val closedBy: String? = null,

    /**
     * ClosedBySid
     */
    @SerialName("ClosedBySid")
    val closedBySid: Int? = null,

    /**
     * CloseSR
     */
    @SerialName("CloseSR")
    val closeSR: Boolean? = null,

    /**
     * CondRating
     */
    @SerialName("CondRating")
    val condRating: Double? = null,

    /**
     * CondScore
     */
    @SerialName("CondScore")
    val condScore: Int? = null,

    /**
     * CreatedByCycle
     */
    @SerialName("CreatedByCycle")
    val createdByCycle: Boolean? = null,

    /**
     * CycleFrom
     */
    @SerialName("CycleFrom")
    val cycleFrom: RepeatFromDate? = null,

    /**
     * CycleIntervalNum
     */
    @SerialName("CycleIntervalNum")
    val cycleIntervalNum: Int? = null,

    /**
     * CycleIntervalUnit
     */
    @SerialName("CycleIntervalUnit")
    val cycleIntervalUnit: RepeatIntervalUnit? = null,

    /**
     * CycleType
     */
    @SerialName("CycleType")
    val cycleType: RepeatType? = null,

    /**
     * DateCancelled
     */
    @SerialName("DateCancelled")
    val dateCancelled: String? = null,

    /**
     * DateClosed
     */
    @SerialName("DateClosed")
    val dateClosed: String? = null,

    /**
     * DateSubmitTo
     */
    @SerialName("DateSubmitTo")
    val dateSubmitTo: String? = null,

    /**
     * District
     */
    @SerialName("District")
    val district: String? = null,

    /**
     * DomainId
     */
    @SerialName("DomainId")
    val domainId: Int? = null,

    /**
     * Effort
     */
    @SerialName("Effort")
    val effort: Double? = null,

    /**
     * EntitySid
     */
    @SerialName("EntitySid")
    val entitySid: Int? = null,

    /**
     * EntityType
     */
    @SerialName("EntityType")
    val entityType: String? = null,

    /**
     * EntityUid
     */
    @SerialName("EntityUid")
    val entityUid: String? = null,

    /**
     * Facility_Id
     */
    @SerialName("Facility_Id")
    val facility_Id: String? = null,

    /**
     * FeatureId
     */
    @SerialName("FeatureId")
    val featureId: Int? = null,

    /**
     * FeatureType
     */
    @SerialName("FeatureType")
    val featureType: String? = null,

    /**
     * FeatureUid
     */
    @SerialName("FeatureUid")
    val featureUid: String? = null,

    /**
     * ForemanRecomnd
     */
    @SerialName("ForemanRecomnd")
    val foremanRecomnd: String? = null,

    /**
     * FromDate
     */
    @SerialName("FromDate")
    val fromDate: String? = null,

    /**
     * InitiateDate
     */
    @SerialName("InitiateDate")
    val initiateDate: String? = null,

    /**
     * InitiatedBy
     */
    @SerialName("InitiatedBy")
    val initiatedBy: String? = null,

    /**
     * InitiatedByApp
     */
    @SerialName("InitiatedByApp")
    val initiatedByApp: String? = null,

    /**
     * InitiatedBySid
     */
    @SerialName("InitiatedBySid")
    val initiatedBySid: Int? = null,

    /**
     * InspDate
     */
    @SerialName("InspDate")
    var inspDate: String? = null,

    /**
     * InspectedBy
     */
    @SerialName("InspectedBy")
    val inspectedBy: String? = null,

    /**
     * InspectedBySid
     */
    @SerialName("InspectedBySid")
    val inspectedBySid: Int? = null,

    /**
     * InspectionId
     */
    @SerialName("InspectionId")
    val inspectionId: Int? = null,

    /**
     * InspTemplateId
     */
    @SerialName("InspTemplateId")
    val inspTemplateId: Int? = null,

    /**
     * InspTemplateName
     */
    @SerialName("InspTemplateName")
    val inspTemplateName: String? = null,

    /**
     * InspX
     */
    @SerialName("InspX")
    val inspX: Double? = null,

    /**
     * InspY
     */
    @SerialName("InspY")
    val inspY: Double? = null,

    /**
     * InspZ
     */
    @SerialName("InspZ")
    val inspZ: Double? = null,

    /**
     * IsClosed
     */
    @SerialName("IsClosed")
    val isClosed: Boolean? = null,

    /**
     * Level_Id
     */
    @SerialName("Level_Id")
    val level_Id: String? = null,

    /**
     * Location
     */
    @SerialName("Location")
    val location: String? = null,

    /**
     * MapPage
     */
    @SerialName("MapPage")
    val mapPage: String? = null,

    /**
     * Metadata
     */
    @SerialName("Metadata")
    val metadata: String? = null,

    /**
     * ObservationSum
     */
    @SerialName("ObservationSum")
    val observationSum: String? = null,

    /**
     * ParentInspId
     */
    @SerialName("ParentInspId")
    val parentInspId: Int? = null,

    /**
     * Priority
     */
    @SerialName("Priority")
    val priority: String? = null,

    /**
     * PrjFinishDate
     */
    @SerialName("PrjFinishDate")
    val prjFinishDate: String? = null,

    /**
     * PrjStartDate
     */
    @SerialName("PrjStartDate")
    val prjStartDate: String? = null,

    /**
     * ProjectPhaseId
     */
    @SerialName("ProjectPhaseId")
    val projectPhaseId: Int? = null,

    /**
     * ProjectSid
     */
    @SerialName("ProjectSid")
    val projectSid: Int? = null,

    /**
     * RepairsMade
     */
    @SerialName("RepairsMade")
    val repairsMade: String? = null,

    /**
     * RequestId
     */
    @SerialName("RequestId")
    val requestId: Int? = null,

    /**
     * Resolution
     */
    @SerialName("Resolution")
    val resolution: String? = null,

    /**
     * Shop
     */
    @SerialName("Shop")
    val shop: String? = null,

    /**
     * Status
     */
    @SerialName("Status")
    val status: String? = null,

    /**
     * StreetName
     */
    @SerialName("StreetName")
    val streetName: String? = null,

    /**
     * SubmitTo
     */
    @SerialName("SubmitTo")
    val submitTo: String? = null,

    /**
     * SubmitToEmployeeSid
     */
    @SerialName("SubmitToEmployeeSid")
    val submitToEmployeeSid: Int? = null,

    /**
     * SubmitToName
     */
    @SerialName("SubmitToName")
    val submitToName: String? = null,

    /**
     * SubmitToSid
     */
    @SerialName("SubmitToSid")
    val submitToSid: Int? = null,

    /**
     * TileNo
     */
    @SerialName("TileNo")
    val tileNo: String? = null,

    /**
     * UpdateMap
     */
    @SerialName("UpdateMap")
    val updateMap: Boolean? = null,

    /**
     * WorkOrderId
     */
    @SerialName("WorkOrderId")
    val workOrderId: String? = null,

    /**
     * Date1
     */
    @SerialName("Date1")
    val date1: String? = null,

    /**
     * Date2
     */
    @SerialName("Date2")
    val date2: String? = null,

    /**
     * Date3
     */
    @SerialName("Date3")
    val date3: String? = null,

    /**
     * Date4
     */
    @SerialName("Date4")
    val date4: String? = null,

    /**
     * Date5
     */
    @SerialName("Date5")
    val date5: String? = null,

    /**
     * Num1
     */
    @SerialName("Num1")
    val num1: Double? = null,

    /**
     * Num2
     */
    @SerialName("Num2")
    val num2: Double? = null,

    /**
     * Num3
     */
    @SerialName("Num3")
    val num3: Double? = null,

    /**
     * Num4
     */
    @SerialName("Num4")
    val num4: Double? = null,

    /**
     * Num5
     */
    @SerialName("Num5")
    val num5: Double? = null,

    /**
     * Text1
     */
    @SerialName("Text1")
    val text1: String? = null,

    /**
     * Text2
     */
    @SerialName("Text2")
    val text2: String? = null,

    /**
     * Text3
     */
    @SerialName("Text3")
    val text3: String? = null,

    /**
     * Text4
     */
    @SerialName("Text4")
    val text4: String? = null,

    /**
     * Text5
     */
    @SerialName("Text5")
    val text5: String? = null,

    /**
     * Text6
     */
    @SerialName("Text6")
    val text6: String? = null,

    /**
     * Text7
     */
    @SerialName("Text7")
    val text7: String? = null,

    /**
     * Text8
     */
    @SerialName("Text8")
    val text8: String? = null,

    /**
     * Text9
     */
    @SerialName("Text9")
    val text9: String? = null,

    /**
     * Text10
     */
    @SerialName("Text10")
    val text10: String? = null
)
