/*
 * Deserializable response, extending CityworksResponse, whose "Value" key holds a single
 * CommentRecord; value stays null when that key is absent.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.inspection.CommentRecord
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddCommentsResponse(
    @SerialName("Value")
    val value: CommentRecord? = null
) : CityworksResponse()
