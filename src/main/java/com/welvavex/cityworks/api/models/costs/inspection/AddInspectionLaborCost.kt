package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Creation details for an Inspection Labor Cost Record.
 *
 * @property inspectionId The Id of the inspection for the labor cost.
 */
@Serializable
data class AddInspectionLaborCost(

    @SerialName("InspectionId")
    var inspectionId: Int? = null,

) : LaborCostBase()
