/*
 * Pairs an optional service name with an optional integer security id.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AllLayers(
    @SerialName("SecurityId")
    val securityId: Int? = null,
    @SerialName("Service")
    val service: String? = null,
)
