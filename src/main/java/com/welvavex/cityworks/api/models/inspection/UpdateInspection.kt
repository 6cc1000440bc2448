package com.welvavex.cityworks.api.models.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Container for post inspection result
 */
@Serializable
data class UpdateInspection(
    /**
     * Date the work on the inspection was actually finished
     */
    @SerialName("ActualFinishDate")
    var actualFinishDate: String? = null,

    /**
     * Condition rating
     */
    @SerialName("CondRating")
    var condRating: Double? = null,

    /**
     * Condition score
     */
    @SerialName("CondScore")
    var condScore: Int? = null,

    @SerialName("CycleFrom")
    var cycleFrom: String? = null,

    @SerialName("CycleIntervalNum")
    var cycleIntervalNum: Int? = null,

    @SerialName("CycleIntervalUnit")
    var cycleIntervalUnit: String? = null,

    @SerialName("CycleType")
    var cycleType: String? = null,

    @SerialName("DateSubmitTo")
    var dateSubmitTo: String? = null,

    @SerialName("Effort")
    var effort: Double? = null,

    @SerialName("FromDate")
    var fromDate: String? = null,

    /**
     * Person who inspected the entity
     */
    @SerialName("InspectedBy")
    var inspectedBy: Int? = null,

    /**
     * The user's SID who inspected the entity
     */
    @SerialName("InspectedBySid")
    var inspectedBySid: Int? = null,

    /**
     * Date the entity was inspected
     */
    @SerialName("InspectionDate")
    var inspectionDate: String? = null,

    @SerialName("ProjectedFinishDate")
    var projectedFinishDate: String? = null,

    @SerialName("RequestId")
    var requestId: Int? = null,

    @SerialName("SuppressCycle")
    var suppressCycle: Boolean? = null,

    @SerialName("UpdateMap")
    var updateMap: Boolean? = null,

    @SerialName("WorkOrderId")
    var workOrderId: String? = null,

    /**
     * Is the unique identifier of this inspection
     */
    @SerialName("InspectionId")
    var inspectionId: Int?,

    /**
     * Is the unique identifier of the inspection template associated with this inspection
     */
    @SerialName("InspTemplateId")
    var inspTemplateId: Int?,

) : PostInspectionBase()
