package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.CodeDesc
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/************************************************************************************************************
 * Support Models - used for simple deserialization
 ************************************************************************************************************/

@Serializable
data class CodeDescResponse(
    @SerialName("Value")
    val value: List<CodeDesc>? = null
) : CityworksResponse()
