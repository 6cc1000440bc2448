/*
 * Holds a decoded CityworksResponse whose "Value" field is a list of rows, each row mapping string
 * keys to untyped JsonElement values.
 */
package com.welvavex.cityworks.api.support

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public data class SearchExecuteResponse(
    @SerialName("Value")
    public val value: List<Map<String, JsonElement>>? = null,
) : CityworksResponse() {
    override fun toString(): String =
        "SearchExecuteResponse(value=$value)"

}
