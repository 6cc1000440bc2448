package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.security.WorkOrderSecurity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cityworks Server JSON Response wrapper for WorkOrderSecurity models.
 * 
 * These responses are used when making calls to WorkOrderSecurity endpoints to communicate to the server
 * @param value A List containing WorkOrderSecurity models
 */
@Serializable
data class WorkOrderSecurityResponse(@SerialName("Value") val value: List<WorkOrderSecurity>? = null) : CityworksResponse()
