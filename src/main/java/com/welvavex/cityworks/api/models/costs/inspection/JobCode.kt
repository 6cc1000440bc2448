/*
 * Code and description pair, both optional and null when their JSON key is missing.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JobCode(
    @SerialName("Code")
    val code: String? = null,
    @SerialName("Description")
    val description: String? = null
)
