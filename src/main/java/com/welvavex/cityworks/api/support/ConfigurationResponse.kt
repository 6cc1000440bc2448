/*
 * Decodes a response whose JSON "Value" field lists entity configurations; a missing field leaves
 * null.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.entity.EntityConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class ConfigurationResponse(@SerialName("Value") val value: List<EntityConfiguration>? = null) : CityworksResponse()
