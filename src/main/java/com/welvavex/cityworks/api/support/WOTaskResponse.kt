/*
 * Deserializes a response whose "Value" key holds a list of WOTask entries.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.WOTask
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * value is public here, so callers read the list directly; an absent key yields null.
 */
@Serializable
internal data class WOTaskResponse(@SerialName("Value") val value: List<WOTask>? = null) : CityworksResponse()
