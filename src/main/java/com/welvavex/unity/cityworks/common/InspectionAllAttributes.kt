package com.welvavex.unity.cityworks.common

/**
 * The column names of the attributes InspectionAttributeDefinitions and the labor and equipment cost forms
 * (app.melvidex) create. Attributes of a
 * Cityworks form whose column is not named here (and is no custom or observation field) are
 * deleted when the form is configured again.
 */
@Suppress("EnumEntryName")
enum class InspectionAllAttributes {
    workOrderType,
    status,
    geometry,
    description,
    inspectionTemplate,
    initiatedBySid,
    prjStartDate,
    prjFinishDate,
    actFinishDate,
    priority,
    cw_comments_json,
    comments_comment,
    comment_status,
    submitToEmployeeSid,
    inspectionId,
    inspectedBy,
    inspDate,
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
    cost_status,
    cw_equipment_json,
    equipment_cost_id,
    equipment_crew,
    equipment_equipment,
    equipment_hours,
    equipment_units,
    equipment_account,
    equipment_start_date,
    equipment_finish_date,
    equipment_cost_asset
}
