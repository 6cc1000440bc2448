/*
 * Holds one task record as a kotlinx.serialization model, binding each property to a PascalCase
 * JSON key through @SerialName. The class has no methods: callers decode a payload into it, read
 * or reassign its mutable properties, and encode it back. Dates, times and flag values stay as raw
 * strings and are never parsed or checked here. Identifiers and counts are held as Long values.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CaTaskItemBase(

    @SerialName("ActualEndDate")
    var actualEndDate: String? = null,

    @SerialName("ActualStartDate")
    var actualStartDate: String? = null,

    @SerialName("AutoSchduleInspFlg")
    var autoSchduleInspFlg: String? = null,

    @SerialName("CalWeekDayFlag")
    var calWeekDayFlag: String? = null,

    @SerialName("CaObjectId")
    var caObjectId: Long? = null,

    @SerialName("CaTaskId")
    var caTaskId: Long? = null,

    @SerialName("ConfirmationId")
    var confirmationId: Long? = null,

    @SerialName("CorrGroupId")
    var corrGroupId: Long? = null,

    @SerialName("CreatedBy")
    var createdBy: Long? = null,

    @SerialName("DateCreated")
    var dateCreated: String? = null,

    @SerialName("DateExpired")
    var dateExpired: String? = null,

    @SerialName("DateModified")
    var dateModified: String? = null,

    @SerialName("DefDurationDays")
    var defDurationDays: Long? = null,

    @SerialName("DisciplineId")
    var disciplineId: Long? = null,

    @SerialName("EndPoint")
    var endPoint: Long? = null,

    @SerialName("ExpiredFlag")
    var expiredFlag: String? = null,

    @SerialName("GeoAreaId")
    var geoAreaId: Long? = null,

    @SerialName("GeoDetailId")
    var geoDetailId: Long? = null,

    @SerialName("HearingTypeId")
    var hearingTypeId: Long? = null,

    @SerialName("LeadDays")
    var leadDays: Long? = null,

    @SerialName("LocationNotes")
    var locationNotes: String? = null,

    @SerialName("ModifiedBy")
    var modifiedBy: Long? = null,

    @SerialName("RescheduleAfterDays")
    var rescheduleAfterDays: Long? = null,

    @SerialName("ResponsibleDeptId")
    var responsibleDeptId: Long? = null,

    @SerialName("ResponsibleDivId")
    var responsibleDivId: Long? = null,

    @SerialName("ResponsibleUserId")
    var responsibleUserId: Long? = null,

    @SerialName("ResultCode")
    var resultCode: String? = null,

    @SerialName("ResultId")
    var resultId: Long? = null,

    @SerialName("ResultSetDesc")
    var resultSetDesc: String? = null,

    @SerialName("ResultSetId")
    var resultSetId: Long? = null,

    @SerialName("StartPoint")
    var startPoint: Long? = null,

    @SerialName("TargetEndDate")
    var targetEndDate: String? = null,

    @SerialName("TargetStartDate")
    var targetStartDate: String? = null,

    @SerialName("TaskAvailableDate")
    var taskAvailableDate: String? = null,

    @SerialName("TaskAvailableFlag")
    var taskAvailableFlag: String? = null,

    @SerialName("TaskCode")
    var taskCode: String? = null,

    @SerialName("TaskCompleteDate")
    var taskCompleteDate: String? = null,

    @SerialName("TaskCompletedBy")
    var taskCompletedBy: Long? = null,

    @SerialName("TaskCompleteFlag")
    var taskCompleteFlag: String? = null,

    @SerialName("TaskDesc")
    var taskDesc: String? = null,

    @SerialName("TaskGeoFlag")
    var taskGeoFlag: String? = null,

    @SerialName("TaskId")
    var taskId: Long? = null,

    @SerialName("TaskType")
    var taskType: String? = null,

    @SerialName("TimeCut")
    var timeCut: Long? = null,

    @SerialName("Unit")
    var unit: String? = null,

    @SerialName("WorkUnit")
    var workUnit: Long? = null

)
