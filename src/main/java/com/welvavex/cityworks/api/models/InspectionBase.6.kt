/*
 * Holds one inspection record as a flat set of optional values that kotlinx.serialization turns to
 * and from JSON, with no logic of its own. Data enters by decoding into the constructor and leaves
 * by reading properties or encoding them back out. The class keeps no shared state and needs no
 * call order. Dates stay as strings and are neither parsed nor checked here. The cycle fields
 * reuse the repeat types from the work order template package, and the numbered date, num and text
 * slots are generic fields with no fixed meaning in this code.
 */
package com.welvavex.cityworks.api.models

import com.welvavex.cityworks.api.models.workorder.templates.RepeatFromDate
import com.welvavex.cityworks.api.models.workorder.templates.RepeatIntervalUnit
import com.welvavex.cityworks.api.models.workorder.templates.RepeatType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionBase(
    @SerialName("actFinishDate")
    val actFinishDate: String? = null,
    @SerialName("cancel")
    val cancel: Boolean? = null,
    @SerialName("cancelledBy")
    val cancelledBy: String? = null,
    @SerialName("cancelledBySid")
    val cancelledBySid: Int? = null,
    @SerialName("cancelReason")
    val cancelReason: String? = null,
    @SerialName("closedBy")
    val closedBy: String? = null,
    @SerialName("closedBySid")
    val closedBySid: Int? = null,
    @SerialName("closeSR")
    val closeSR: Boolean? = null,
    @SerialName("condRating")
    val condRating: Double? = null,
    @SerialName("condScore")
    val condScore: Int? = null,
    @SerialName("createdByCycle")
    val createdByCycle: Boolean? = null,
    @SerialName("cycleFrom")
    val cycleFrom: RepeatFromDate? = null,
    @SerialName("cycleIntervalNum")
    val cycleIntervalNum: Int? = null,
    @SerialName("cycleIntervalUnit")
    val cycleIntervalUnit: RepeatIntervalUnit? = null,
    @SerialName("cycleType")
    val cycleType: RepeatType? = null,
    @SerialName("dateCancelled")
    val dateCancelled: String? = null,
    @SerialName("dateClosed")
    val dateClosed: String? = null,
    @SerialName("dateSubmitTo")
    val dateSubmitTo: String? = null,
    @SerialName("district")
    val district: String? = null,
    @SerialName("domainId")
    val domainId: Int? = null,
    @SerialName("effort")
    val effort: Double? = null,
    @SerialName("entitySid")
    val entitySid: Int? = null,
    @SerialName("entityType")
    val entityType: String? = null,
    @SerialName("entityUid")
    val entityUid: String? = null,
    @SerialName("facility_Id")
    val facility_Id: String? = null,
    @SerialName("featureId")
    val featureId: Int? = null,
    @SerialName("featureType")
    val featureType: String? = null,
    @SerialName("featureUid")
    val featureUid: String? = null,
    @SerialName("foremanRecomnd")
    val foremanRecomnd: String? = null,
    @SerialName("fromDate")
    val fromDate: String? = null,
    @SerialName("initiateDate")
    val initiateDate: String? = null,
    @SerialName("initiatedBy")
    val initiatedBy: String? = null,
    @SerialName("initiatedByApp")
    val initiatedByApp: String? = null,
    @SerialName("initiatedBySid")
    val initiatedBySid: Int? = null,
    @SerialName("inspDate")
    var inspDate: String? = null,
    @SerialName("inspectedBy")
    val inspectedBy: String? = null,
    @SerialName("inspectedBySid")
    val inspectedBySid: Int? = null,
    @SerialName("inspectionId")
    val inspectionId: Int? = null,
    @SerialName("inspTemplateId")
    val inspTemplateId: Int? = null,
    @SerialName("inspTemplateName")
    val inspTemplateName: String? = null,
    @SerialName("inspX")
    val inspX: Double? = null,
    @SerialName("inspY")
    val inspY: Double? = null,
    @SerialName("inspZ")
    val inspZ: Double? = null,
    @SerialName("isClosed")
    val isClosed: Boolean? = null,
    @SerialName("level_Id")
    val level_Id: String? = null,
    @SerialName("location")
    val location: String? = null,
    @SerialName("mapPage")
    val mapPage: String? = null,
    @SerialName("metadata")
    val metadata: String? = null,
    @SerialName("observationSum")
    val observationSum: String? = null,
    @SerialName("parentInspId")
    val parentInspId: Int? = null,
    @SerialName("priority")
    val priority: String? = null,
    @SerialName("prjFinishDate")
    val prjFinishDate: String? = null,
    @SerialName("prjStartDate")
    val prjStartDate: String? = null,
    @SerialName("projectPhaseId")
    val projectPhaseId: Int? = null,
    @SerialName("projectSid")
    val projectSid: Int? = null,
    @SerialName("repairsMade")
    val repairsMade: String? = null,
    @SerialName("requestId")
    val requestId: Int? = null,
    @SerialName("resolution")
    val resolution: String? = null,
    @SerialName("shop")
    val shop: String? = null,
    @SerialName("status")
    val status: String? = null,
    @SerialName("streetName")
    val streetName: String? = null,
    @SerialName("submitTo")
    val submitTo: String? = null,
    @SerialName("submitToEmployeeSid")
    val submitToEmployeeSid: Int? = null,
    @SerialName("submitToName")
    val submitToName: String? = null,
    @SerialName("submitToSid")
    val submitToSid: Int? = null,
    @SerialName("tileNo")
    val tileNo: String? = null,
    @SerialName("updateMap")
    val updateMap: Boolean? = null,
    @SerialName("workOrderId")
    val workOrderId: String? = null,
    @SerialName("date1")
    val date1: String? = null,
    @SerialName("date2")
    val date2: String? = null,
    @SerialName("date3")
    val date3: String? = null,
    @SerialName("date4")
    val date4: String? = null,
    @SerialName("date5")
    val date5: String? = null,
    @SerialName("num1")
    val num1: Double? = null,
    @SerialName("num2")
    val num2: Double? = null,
    @SerialName("num3")
    val num3: Double? = null,
    @SerialName("num4")
    val num4: Double? = null,
    @SerialName("num5")
    val num5: Double? = null,
    @SerialName("text1")
    val text1: String? = null,
    @SerialName("text2")
    val text2: String? = null,
    @SerialName("text3")
    val text3: String? = null,
    @SerialName("text4")
    val text4: String? = null,
    @SerialName("text5")
    val text5: String? = null,
    @SerialName("text6")
    val text6: String? = null,
    @SerialName("text7")
    val text7: String? = null,
    @SerialName("text8")
    val text8: String? = null,
    @SerialName("text9")
    val text9: String? = null,
    @SerialName("text10")
    val text10: String? = null,
)
