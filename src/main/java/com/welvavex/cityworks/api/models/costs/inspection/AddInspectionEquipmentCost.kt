package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Creation details for an Inspection Equipment Cost Record.
 *
 * @property inspectionId The Id of the inspection for the equipment cost.
 */
@Serializable
data class AddInspectionEquipmentCost(

    @SerialName("InspectionId")
    var inspectionId: Int? = null,
) : EquipmentCostBase()
