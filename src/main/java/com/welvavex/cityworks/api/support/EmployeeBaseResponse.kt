/*
 * Holds a serializable response carrying a list of EmployeeBase entries under the "Value" key, and
 * defaults to null when that key is missing.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.crew.EmployeeBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EmployeeBaseResponse(
    @SerialName("Value") val value: List<EmployeeBase>? = null
) : CityworksResponse()
