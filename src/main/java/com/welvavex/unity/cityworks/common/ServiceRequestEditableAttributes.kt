package com.welvavex.unity.cityworks.common

/**
 * The attributes of a Cityworks service request that the form edits (the editable fields of its attribute builder,
 * the comments, cost and task lists): when an edited item is saved, these are taken from the form
 * and every other value is kept as stored.
 */
@Suppress("EnumEntryName")
enum class ServiceRequestEditableAttributes {
    cw_inspections,
    cw_workorders,
    cw_servicerequests,
    status,
    prjCompleteDate,
    priority,
    submitToSid,
    cw_comments_json,
    resolution,
    probAddress,
    details,
    facility_Id,
    level_Id,
    geometry,
    cwAttachments,
    cw_labor_json
}
