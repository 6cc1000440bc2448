/*
 * Holds an inspection template's settings as a serializable record, mapping each PascalCase JSON
 * key to a camelCase Kotlin property through @SerialName. The cycle fields (type, interval number
 * and unit, the date a repeat counts from, weekend inclusion) reuse the work-order template repeat
 * enums. Scalar settings such as duration, effort and priority sit beside them.
 */
package com.welvavex.cityworks.api.models

import com.welvavex.cityworks.api.models.workorder.templates.RepeatFromDate
import com.welvavex.cityworks.api.models.workorder.templates.RepeatIntervalUnit
import com.welvavex.cityworks.api.models.workorder.templates.RepeatType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding accepts JSON that omits any key.
 * With the library's default encodeDefaults = false, properties still at null are left out when
 * encoding. copy() can replace single settings.
 */
@Serializable
data class InspTemplateBase(
    @SerialName("AllowSignature") val allowSignature: Boolean? = null,
    @SerialName("CalculateConditionScore") val calculateConditionScore: Boolean? = null,
    @SerialName("Comments") val comments: String? = null,
    @SerialName("CycleFrom") val cycleFrom: RepeatFromDate? = null,
    @SerialName("CycleIncludeWeekends") val cycleIncludeWeekends: Boolean? = null,
    @SerialName("CycleIntervalNum") val cycleIntervalNum: Int? = null,
    @SerialName("CycleIntervalUnit") val cycleIntervalUnit: RepeatIntervalUnit? = null,
    @SerialName("CycleType") val cycleType: RepeatType? = null,
    @SerialName("DateModified") val dateModified: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("DomainId") val domainId: Int? = null,
    @SerialName("Duration") val duration: Int? = null,
    @SerialName("DurationUnit") val durationUnit: WorkDurationUnit? = null,
    @SerialName("Effort") val effort: Double? = null,
    @SerialName("InspTemplateId") val inspTemplateId: Int? = null,
    @SerialName("InspTemplateName") val inspTemplateName: String? = null,
    @SerialName("IsActive") val isActive: Boolean? = null,
    @SerialName("PrintTemplate") val printTemplate: String? = null,
    @SerialName("Priority") val priority: String? = null,
    @SerialName("QAModel") val qaModel: QASequenceModel? = null,
    @SerialName("RatingMethod") val ratingMethod: AssetRatingMethod? = null,
    @SerialName("RequireAssetOnClose") val requireAssetOnClose: Boolean? = null,
    @SerialName("SubmitToEmployeeSid") val submitToEmployeeSid: Int? = null,
    @SerialName("SubmitToName") val submitToName: String? = null,
    @SerialName("UpdateXY") val updateXY: Boolean? = null,
    @SerialName("WorkMonth") val workMonth: String? = null
)
