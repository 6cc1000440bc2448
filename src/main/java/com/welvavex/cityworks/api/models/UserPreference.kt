/*
 * Serializable Preference subtype adding an optional EmployeeSid integer, null when absent.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserPreference(
    @SerialName("EmployeeSid")
    var employeeSid: Int? = null,
) : Preference()
