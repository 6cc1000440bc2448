package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A service request as the server answers it (ServiceRequest/ByIds). Only the fields the sync reads
 * are named; every field is optional, and keys not listed here are skipped.
 */
@Serializable
data class RequestBase(
    @SerialName("RequestId") val requestId: Int? = null,
    @SerialName("ProblemSid") val problemSid: Int? = null,
    @SerialName("ProblemCode") val problemCode: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("Status") val status: String? = null,
    @SerialName("SubmitToSid") val submitToSid: Int? = null,
    @SerialName("InitiatedBySid") val initiatedBySid: Int? = null,
    @SerialName("Resolution") val resolution: String? = null,
    @SerialName("SRX") val srx: Double? = null,
    @SerialName("SRY") val sry: Double? = null,
    @SerialName("Num1") val num1: Double? = null,
    @SerialName("Num2") val num2: Double? = null,
    @SerialName("Num3") val num3: Double? = null,
    @SerialName("Num4") val num4: Double? = null,
    @SerialName("Num5") val num5: Double? = null,
    @SerialName("ReqCustFieldCatId") val reqCustFieldCatId: Int? = null,
)
