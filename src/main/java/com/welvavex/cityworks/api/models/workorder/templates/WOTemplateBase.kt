/*
 * Holds the settings of a work-order template as a plain data record that kotlinx.serialization
 * converts to and from JSON. Each property is bound by its SerialName to a PascalCase wire key, so
 * Kotlin names can be renamed without changing the JSON, but editing a SerialName changes the
 * format read and written. Every property is nullable and defaults to null, so a key missing from
 * the input simply yields null instead of failing. Date fields such as createDate and dateModified
 * stay as raw strings and are never parsed here. The cycle, warranty, stage, expense and output
 * fields use their own serializable types, which must also be marked serializable for this class
 * to compile.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With the default Json settings, properties still equal to their null default are left out when
 * encoding, so a template with only description set encodes as a single Description key. Input
 * keys not declared here are rejected unless the Json instance ignores unknown keys. Because every
 * property is a var in the constructor, equality and hashCode cover all fields and change when any
 * field is reassigned.
 */
@Serializable
data class WOTemplateBase(
    // region Public Variables
    @SerialName("AcctNum")
    var acctNum: String? = null,
    @SerialName("ApplyToEntity")
    var applyToEntity: String? = null,
    @SerialName("AutoCreateTask")
    var autoCreateTask: Boolean? = null,
    @SerialName("Cancel")
    var cancel: Boolean? = null,
    @SerialName("Comments")
    var comments: String? = null,
    @SerialName("CopyCustomFieldVal")
    var copyCustomFieldVal: CustomFieldValueSource? = null,
    @SerialName("CreateDate")
    var createDate: String? = null,
    @SerialName("CycleFrom")
    var cycleFrom: RepeatFromDate? = null,
    @SerialName("CycleIncludeWeekends")
    var cycleIncludeWeekends: Boolean? = null,
    @SerialName("CycleIntervalNum")
    var cycleIntervalNum: Int? = null,
    @SerialName("CycleIntervalUnit")
    var cycleIntervalUnit: RepeatIntervalUnit? = null,
    @SerialName("CycleType")
    var cycleType: RepeatType? = null,
    @SerialName("DateModified")
    var dateModified: String? = null,
    @SerialName("DaysToComplete")
    var daysToComplete: Double? = null,
    @SerialName("DefaultProject")
    var defaultProject: String? = null,
    @SerialName("DefaultProjectSid")
    var defaultProjectSid: Int? = null,
    @SerialName("Description")
    var description: String? = null,
    @SerialName("DomainId")
    var domainId: Int? = null,
    @SerialName("Effort")
    var effort: Double? = null,
    @SerialName("ExpenseType")
    var expenseType: WOExpenseType? = null,
    @SerialName("Instructions")
    var instructions: String? = null,
    @SerialName("IsReactive")
    var isReactive: Boolean? = null,
    @SerialName("MaintScore")
    var maintScore: Int? = null,
    @SerialName("MapTemplateName")
    var mapTemplateName: String? = null,
    @SerialName("NumDaysBefore")
    var numDaysBefore: Int? = null,
    @SerialName("Printer")
    var printer: String? = null,
    @SerialName("Priority")
    var priority: String? = null,
    @SerialName("RequireAssetOnClose")
    var requireAssetOnClose: Boolean? = null,
    @SerialName("Shop")
    var shop: String? = null,
    @SerialName("Stage")
    var stage: WOStage? = null,
    @SerialName("Status")
    var status: String? = null,
    @SerialName("SubmitToEmployeeSid")
    var submitToEmployeeSid: Int? = null,
    @SerialName("SupervisorEmployeeSid")
    var supervisorEmployeeSid: Int? = null,
    @SerialName("UnitsAccompDesc")
    var unitsAccompDesc: String? = null,
    @SerialName("UnitsAccompDescLock")
    var unitsAccompDescLock: Boolean? = null,
    @SerialName("UpdateXY")
    var updateXY: Boolean? = null,
    @SerialName("WarrantyDuration")
    var warrantyDuration: Int? = null,
    @SerialName("WarrantyDurationUnit")
    var warrantyDurationUnit: RepeatIntervalUnit? = null,
    @SerialName("WOCategory")
    var woCategory: String? = null,
    @SerialName("WOCustFieldCatId")
    var woCustFieldCatId: Int? = null,
    @SerialName("WOMapExtent")
    var woMapExtent: String? = null,
    @SerialName("WOMapScale")
    var woMapScale: Int? = null,
    @SerialName("WOOutput")
    var woOutput: WOOutputType? = null,
    @SerialName("WOPrintTmpt")
    var woPrintTmpt: String? = null,
    @SerialName("WorkMonth")
    var workMonth: String? = null,
    @SerialName("WOTemplateId")
    var woTemplateId: String? = null
    // endregion
)
