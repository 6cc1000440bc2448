/*
 * Models a response whose "Value" key lists CWFieldBase entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.CWFieldBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent "Value" key leaves value null, not an empty list.
 */
@Serializable
data class CWFieldBaseResponse(
    @SerialName(value = "Value")
    val value: List<CWFieldBase>? = null
): CityworksResponse()
