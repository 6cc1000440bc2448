package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Labor cost for a request.
 *
 * @property requestId The ID of the request.
 *
 * ## Example value
 * ```json
 * {
 *   "RequestId": "<Int>"
 * }
 * ```
 */
@Serializable
data class AddRequestLaborCost(
    @SerialName("RequestId")
    var requestId: Int? = null,
) : LaborCostBase()
