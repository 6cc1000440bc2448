package com.welvavex.unity.cityworks.common

/**
 * The attributes of a Cityworks inspection that the form edits (the editable fields of its attribute builder,
 * the comments, cost and task lists): when an edited item is saved, these are taken from the form
 * and every other value is kept as stored.
 */
@Suppress("EnumEntryName")
enum class InspectionEditableAttributes {
    status,
    geometry,
    description,
    prjStartDate,
    prjFinishDate,
    actFinishDate,
    priority,
    cw_comments_json,
    submitToEmployeeSid,
    observationSum,
    repairsMade,
    foremanRecomnd,
    resolution,
    location,
    facility_Id,
    level_Id,
    metadata,
    assetToInspect,
    cwAttachments,
    cwSignature,
    cw_inspections,
    cw_workorders,
    cw_servicerequests,
    cw_labor_json,
    cw_equipment_json
}
