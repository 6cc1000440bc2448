/*
 * Decodes a response whose JSON "Value" field lists crew bases, leaving null when missing.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.crew.CrewBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class CrewBaseResponse(@SerialName("Value") val value: List<CrewBase>? = null) : CityworksResponse()
