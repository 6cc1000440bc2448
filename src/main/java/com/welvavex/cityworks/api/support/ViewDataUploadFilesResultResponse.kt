/*
 * Deserializes a response whose "Value" key holds a list of ViewDataUploadFilesResult entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.pll.ViewDataUploadFilesResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent "Value" gives null rather than an empty list.
 */
@Serializable
internal data class ViewDataUploadFilesResultResponse(
        @SerialName("Value") private val value: List<ViewDataUploadFilesResult>? = null) : CityworksResponse()
