/*
 * Holds the token fields read from a JSON payload whose keys are capitalized, as named in each
 * SerialName.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing numeric key decodes as 0L, but an explicit JSON null yields null.
 */
@Serializable
data class CityworksTokenPayload(
    @SerialName("EmployeeSid")
    val employeeSid: Long? = 0L,
    @SerialName("Expires")
    val expires: Long? = 0L,
    @SerialName("IssuedTime")
    val issuedTime: Long? = 0L,
    @SerialName("LoginName")
    val loginName: String? = null,
    @SerialName("Signature")
    val signature: String? = null,
    @SerialName("Token")
    val token: String? = null
)
