/*
 * Holds a decoded CityworksResponse whose "Value" JSON field carries a list of SavedQuery objects.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.query.SavedQuery
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SavedQueryListResponse(
    @SerialName("Value")
    public val value: List<SavedQuery>? = null,
) : CityworksResponse() {
    /**
     * Includes only value in the text.
     */
    override fun toString(): String =
        "SavedQueryListResponse(value=$value)"

}
