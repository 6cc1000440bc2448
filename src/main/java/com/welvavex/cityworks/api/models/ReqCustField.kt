/*
 * Extends CategoryCustField with a nullable "RequestId" field that stays null when the key is
 * absent.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReqCustField(
    @SerialName("RequestId") var requestId: Int? = null
): CategoryCustField()
