/*
 * Serializable payload pairing comment text with a numeric request id under capitalized JSON keys;
 * both fields are nullable.
 */
package com.welvavex.cityworks.api.models.servicerequest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddServiceRequestComments(
    @SerialName("Comments")
    var comments: String?,
    @SerialName("RequestId")
    var requestId: Int?
)
