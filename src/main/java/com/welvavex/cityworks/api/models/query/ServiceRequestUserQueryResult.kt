/*
 * Decodes a service request user query row holding only RequestId, which is null when the key is
 * missing.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceRequestUserQueryResult(
    @SerialName("RequestId")
    val requestId: Long? = null
) {
    companion object {
        val responseFields: String = """{
    "RequestId":true
}"""
    }
}
