package com.welvavex.unity.cityworks.common

/**
 * The attributes of a Cityworks work order that the form edits (the editable fields of its attribute builder,
 * the comments, cost and task lists): when an edited item is saved, these are taken from the form
 * and every other value is kept as stored.
 */
@Suppress("EnumEntryName")
enum class WorkOrderEditableAttributes {
    assetToInspect,
    cwAttachments,
    status,
    priority,
    submitToSid,
    supervisorSid,
    projStartDate,
    projFinishDate,
    actualStartDate,
    actualFinishDate,
    instruction,
    cw_comments_json,
    unitsAccomplished,
    unitsAccompDesc,
    projectSid,
    resolution,
    woAddress,
    facilityId,
    levelId,
    geometry,
    metadata,
    cw_inspections,
    cw_workorders,
    cw_servicerequests,
    cw_tasks_json,
    cw_labor_json,
    cw_equipment_json,
    cw_material_json
}
