/*
 * Models an inspection record as one flat, serializable object. Every property is private and no
 * accessors are declared, so its state can be read from outside only through kotlinx.serialization
 * or the hand-written toString. Values enter through the constructor or through decoding, and no
 * method of the class changes them afterwards. The recurrence fields take their types from the
 * work-order template package, so inspections and templates share the same repeat settings.
 */
package com.welvavex.cityworks.api.models

import com.welvavex.cityworks.api.models.workorder.templates.RepeatFromDate
import com.welvavex.cityworks.api.models.workorder.templates.RepeatIntervalUnit
import com.welvavex.cityworks.api.models.workorder.templates.RepeatType
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter is nullable and defaults to null, so kotlinx.serialization treats
 * each key as optional: a JSON object missing any of them still decodes, with that property left
 * null. With the default Json settings, encoding skips properties that still equal their null
 * default, so an unset field is left out rather than written as null. RepeatFromDate,
 * RepeatIntervalUnit and RepeatType must each have a serializer for this class to compile. This is
 * a plain class, not a data class, so equals and hashCode compare identity, and two decoded copies
 * of the same record are not equal.
 */
@Serializable
class InspectionBase (
        private val actFinishDate: String? = null,
        private val cancel: Boolean? = null,
        private val cancelledBy: String? = null,
        private val cancelledBySid: Int? = null,
        private val cancelReason: String? = null,
        private val closedBy: String? = null,
        private val closedBySid: Int? = null,
        private val closeSR: Boolean? = null,
        private val condRating: Double? = null,
        private val condScore: Int? = null,
        private val createdByCycle: Boolean? = null,
        private val cycleFrom: RepeatFromDate? = null,
        private val cycleIntervalNum: Int? = null,
        private val cycleIntervalUnit: RepeatIntervalUnit? = null,
        private val cycleType: RepeatType? = null,
        private val dateCancelled: String? = null,
        private val dateClosed: String? = null,
        private val dateSubmitTo: String? = null,
        private val district: String? = null,
        private val domainId: Int? = null,
        private val effort: Double? = null,
        private val entitySid: Int? = null,
        private val entityType: String? = null,
        private val entityUid: String? = null,
        private val facility_Id: String? = null,
        private val featureId: Int? = null,
        private val featureType: String? = null,
        private val featureUid: String? = null,
        private val foremanRecomnd: String? = null,
        private val fromDate: String? = null,
        private val initiateDate: String? = null,
        private val initiatedBy: String? = null,
        private val initiatedByApp: String? = null,
        private val initiatedBySid: Int? = null,
        private var inspDate: String? = null,
        private val inspectedBy: String? = null,
        private val inspectedBySid: Int? = null,
        private val inspectionId: Int? = null,
        private val inspTemplateId: Int? = null,
        private val inspTemplateName: String? = null,
        private val inspX: Double? = null,
        private val inspY: Double? = null,
        private val inspZ: Double? = null,
        private val isClosed: Boolean? = null,
        private val level_Id: String? = null,
        private val location: String? = null,
        private val mapPage: String? = null,
        private val metadata: String? = null,
        private val observationSum: String? = null,
        private val parentInspId: Int? = null,
        private val priority: String? = null,
        private val prjFinishDate: String? = null,
        private val prjStartDate: String? = null,
        private val projectPhaseId: Int? = null,
        private val projectSid: Int? = null,
        private val repairsMade: String? = null,
        private val requestId: Int? = null,
        private val resolution: String? = null,
        private val shop: String? = null,
        private val status: String? = null,
        private val streetName: String? = null,
        private val submitTo: String? = null,
        private val submitToEmployeeSid: Int? = null,
        private val submitToName: String? = null,
        private val submitToSid: Int? = null,
        private val tileNo: String? = null,
        private val updateMap: Boolean? = null,
        private val workOrderId: String? = null,
        private val date1: String? = null,
        private val date2: String? = null,
        private val date3: String? = null,
        private val date4: String? = null,
        private val date5: String? = null,
        private val num1: Double? = null,
        private val num2: Double? = null,
        private val num3: Double? = null,
        private val num4: Double? = null,
        private val num5: Double? = null,
        private val text1: String? = null,
        private val text2: String? = null,
        private val text3: String? = null,
        private val text4: String? = null,
        private val text5: String? = null,
        private val text6: String? = null,
        private val text7: String? = null,
        private val text8: String? = null,
        private val text9: String? = null,
        private val text10: String? = null
)
{
    // Written by hand because a plain class gets no generated toString. It lists every constructor
    // property in declaration order, so a property added to the constructor must also be added
    // here or it will not appear in logs.
    override fun toString(): String {
        // Each template inserts the value's own toString, and a null property prints as the
        // literal text null. For example, an instance built with only inspectionId = 7 and status
        // = "Open" renders as InspectionBase(actFinishDate=null, cancel=null, … inspectionId=7, …
        // status=Open, … text10=null), with no quotes around strings. Enum-typed recurrence fields
        // print through their own toString, which by default is the constant's name.
        return "InspectionBase(actFinishDate=$actFinishDate, cancel=$cancel, cancelledBy=$cancelledBy, cancelledBySid=$cancelledBySid, cancelReason=$cancelReason, closedBy=$closedBy, closedBySid=$closedBySid, closeSR=$closeSR, condRating=$condRating, condScore=$condScore, createdByCycle=$createdByCycle, cycleFrom=$cycleFrom, cycleIntervalNum=$cycleIntervalNum, cycleIntervalUnit=$cycleIntervalUnit, cycleType=$cycleType, dateCancelled=$dateCancelled, dateClosed=$dateClosed, dateSubmitTo=$dateSubmitTo, district=$district, domainId=$domainId, effort=$effort, entitySid=$entitySid, entityType=$entityType, entityUid=$entityUid, facility_Id=$facility_Id, featureId=$featureId, featureType=$featureType, featureUid=$featureUid, foremanRecomnd=$foremanRecomnd, fromDate=$fromDate, initiateDate=$initiateDate, initiatedBy=$initiatedBy, initiatedByApp=$initiatedByApp, initiatedBySid=$initiatedBySid, inspDate=$inspDate, inspectedBy=$inspectedBy, inspectedBySid=$inspectedBySid, inspectionId=$inspectionId, inspTemplateId=$inspTemplateId, inspTemplateName=$inspTemplateName, inspX=$inspX, inspY=$inspY, inspZ=$inspZ, isClosed=$isClosed, level_Id=$level_Id, location=$location, mapPage=$mapPage, metadata=$metadata, observationSum=$observationSum, parentInspId=$parentInspId, priority=$priority, prjFinishDate=$prjFinishDate, prjStartDate=$prjStartDate, projectPhaseId=$projectPhaseId, projectSid=$projectSid, repairsMade=$repairsMade, requestId=$requestId, resolution=$resolution, shop=$shop, status=$status, streetName=$streetName, submitTo=$submitTo, submitToEmployeeSid=$submitToEmployeeSid, submitToName=$submitToName, submitToSid=$submitToSid, tileNo=$tileNo, updateMap=$updateMap, workOrderId=$workOrderId, date1=$date1, date2=$date2, date3=$date3, date4=$date4, date5=$date5, num1=$num1, num2=$num2, num3=$num3, num4=$num4, num5=$num5, text1=$text1, text2=$text2, text3=$text3, text4=$text4, text5=$text5, text6=$text6, text7=$text7, text8=$text8, text9=$text9, text10=$text10)"
    }


}
