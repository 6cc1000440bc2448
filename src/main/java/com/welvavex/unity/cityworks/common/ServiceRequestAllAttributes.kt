package com.welvavex.unity.cityworks.common

/**
 * The column names of the attributes ServiceRequestAttributeDefinitions and the labor cost form
 * (app.melvidex) create. Attributes of a
 * Cityworks form whose column is not named here (and is no custom or observation field) are
 * deleted when the form is configured again.
 */
@Suppress("EnumEntryName")
enum class ServiceRequestAllAttributes {
    cw_inspections,
    cw_workorders,
    cw_servicerequests,
    workOrderType,
    status,
    initiatedBySid,
    prjCompleteDate,
    priority,
    submitToSid,
    cw_comments_json,
    comments_comment,
    comment_status,
    resolution,
    requestId,
    probAddress,
    details,
    facility_Id,
    level_Id,
    geometry,
    cwAttachments,
    cw_labor_json,
    labor_cost_id,
    labor_crew,
    labor_employee,
    labor_hours,
    labor_rates,
    labor_account,
    labor_start_date,
    labor_finish_date,
    labor_description,
    labor_cost_asset,
    cost_status
}
