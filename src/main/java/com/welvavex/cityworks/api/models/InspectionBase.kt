package com.welvavex.cityworks.api.models

import com.welvavex.cityworks.api.models.workorder.templates.RepeatFromDate
import com.welvavex.cityworks.api.models.workorder.templates.RepeatIntervalUnit
import com.welvavex.cityworks.api.models.workorder.templates.RepeatType
import kotlinx.serialization.Serializable

/**
 * Inspection Base
 */
@Serializable
data class InspectionBase(

    /**
     * ActFinishDate
     */
    val actFinishDate: String? = null,

    /**
     * Cancel
     */
    val cancel: Boolean? = null,

    /**
     * CancelledBy
     */
    val cancelledBy: String? = null,

    /**
     * CancelledBySid
     */
    val cancelledBySid: Int? = null,

    /**
     * CancelReason
     */
    val cancelReason: String? = null,

    /**
     * ClosedBy
     */
    val closedBy: String? = null,

    /**
     * ClosedBySid
     */
    val closedBySid: Int? = null,

    /**
     * CloseSR
     */
    val closeSR: Boolean? = null,

    /**
     * CondRating
     */
    val condRating: Double? = null,

    /**
     * CondScore
     */
    val condScore: Int? = null,

    /**
     * CreatedByCycle
     */
    val createdByCycle: Boolean? = null,

    /**
     * CycleFrom
     */
    val cycleFrom: RepeatFromDate? = null,

    /**
     * CycleIntervalNum
     */
    val cycleIntervalNum: Int? = null,

    /**
     * CycleIntervalUnit
     */
    val cycleIntervalUnit: RepeatIntervalUnit? = null,

    /**
     * CycleType
     */
    val cycleType: RepeatType? = null,

    /**
     * DateCancelled
     */
    val dateCancelled: String? = null,

    /**
     * DateClosed
     */
    val dateClosed: String? = null,

    /**
     * DateSubmitTo
     */
    val dateSubmitTo: String? = null,

    /**
     * District
     */
    val district: String? = null,

    /**
     * DomainId
     */
    val domainId: Int? = null,

    /**
     * Effort
     */
    val effort: Double? = null,

    /**
     * EntitySid
     */
    val entitySid: Int? = null,

    /**
     * EntityType
     */
    val entityType: String? = null,

    /**
     * EntityUid
     */
    val entityUid: String? = null,

    /**
     * Facility_Id
     */
    val facility_Id: String? = null,

    /**
     * FeatureId
     */
    val featureId: Int? = null,

    /**
     * FeatureType
     */
    val featureType: String? = null,

    /**
     * FeatureUid
     */
    val featureUid: String? = null,

    /**
     * ForemanRecomnd
     */
    val foremanRecomnd: String? = null,

    /**
     * FromDate
     */
    val fromDate: String? = null,

    /**
     * InitiateDate
     */
    val initiateDate: String? = null,

    /**
     * InitiatedBy
     */
    val initiatedBy: String? = null,

    /**
     * InitiatedByApp
     */
    val initiatedByApp: String? = null,

    /**
     * InitiatedBySid
     */
    val initiatedBySid: Int? = null,

    /**
     * InspDate
     */
    var inspDate: String? = null,

    /**
     * InspectedBy
     */
    val inspectedBy: String? = null,

    /**
     * InspectedBySid
     */
    val inspectedBySid: Int? = null,

    /**
     * InspectionId
     */
    val inspectionId: Int? = null,

    /**
     * InspTemplateId
     */
    val inspTemplateId: Int? = null,

    /**
     * InspTemplateName
     */
    val inspTemplateName: String? = null,

    /**
     * InspX
     */
    val inspX: Double? = null,

    /**
     * InspY
     */
    val inspY: Double? = null,

    /**
     * InspZ
     */
    val inspZ: Double? = null,

    /**
     * IsClosed
     */
    val isClosed: Boolean? = null,

    /**
     * Level_Id
     */
    val level_Id: String? = null,

    /**
     * Location
     */
    val location: String? = null,

    /**
     * MapPage
     */
    val mapPage: String? = null,

    /**
     * Metadata
     */
    val metadata: String? = null,

    /**
     * ObservationSum
     */
    val observationSum: String? = null,

    /**
     * ParentInspId
     */
    val parentInspId: Int? = null,

    /**
     * Priority
     */
    val priority: String? = null,

    /**
     * PrjFinishDate
     */
    val prjFinishDate: String? = null,

    /**
     * PrjStartDate
     */
    val prjStartDate: String? = null,

    /**
     * ProjectPhaseId
     */
    val projectPhaseId: Int? = null,

    /**
     * ProjectSid
     */
    val projectSid: Int? = null,

    /**
     * RepairsMade
     */
    val repairsMade: String? = null,

    /**
     * RequestId
     */
    val requestId: Int? = null,

    /**
     * Resolution
     */
    val resolution: String? = null,

    /**
     * Shop
     */
    val shop: String? = null,

    /**
     * Status
     */
    val status: String? = null,

    /**
     * StreetName
     */
    val streetName: String? = null,

    /**
     * SubmitTo
     */
    val submitTo: String? = null,

    /**
     * SubmitToEmployeeSid
     */
    val submitToEmployeeSid: Int? = null,

    /**
     * SubmitToName
     */
    val submitToName: String? = null,

    /**
     * SubmitToSid
     */
    val submitToSid: Int? = null,

    /**
     * TileNo
     */
    val tileNo: String? = null,

    /**
     * UpdateMap
     */
    val updateMap: Boolean? = null,

    /**
     * WorkOrderId
     */
    val workOrderId: String? = null,

    /**
     * Date1
     */
    val date1: String? = null,

    /**
     * Date2
     */
    val date2: String? = null,

    /**
     * Date3
     */
    val date3: String? = null,

    /**
     * Date4
     */
    val date4: String? = null,

    /**
     * Date5
     */
    val date5: String? = null,

    /**
     * Num1
     */
    val num1: Double? = null,

    /**
     * Num2
     */
    val num2: Double? = null,

    /**
     * Num3
     */
    val num3: Double? = null,

    /**
     * Num4
     */
    val num4: Double? = null,

    /**
     * Num5
     */
    val num5: Double? = null,

    /**
     * Text1
     */
    val text1: String? = null,

    /**
     * Text2
     */
    val text2: String? = null,

    /**
     * Text3
     */
    val text3: String? = null,

    /**
     * Text4
     */
    val text4: String? = null,

    /**
     * Text5
     */
    val text5: String? = null,

    /**
     * Text6
     */
    val text6: String? = null,

    /**
     * Text7
     */
    val text7: String? = null,

    /**
     * Text8
     */
    val text8: String? = null,

    /**
     * Text9
     */
    val text9: String? = null,

    /**
     * Text10
     */
    val text10: String? = null
)
