/*
 * Models a serialized reply whose "Value" field maps integer keys to lists of ReqCustField,
 * extending CityworksResponse.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.ReqCustField
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A reply without "Value" decodes with value left null.
 */
@Serializable
data class CustomFieldsResponse(
    @SerialName("Value")
    val value: Map<Int, List<ReqCustField>>? = null
): CityworksResponse()
