/*
 * Holds a preference section's completion status, its searches and its query ids, mapped to JSON
 * keys.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The properties are var and the lists are mutable, so a decoded section can be changed in place.
 */
@Serializable
data class MobilePreferenceSection(
	@SerialName("CompleteStatus")
	var completeStatus: String? = null,

	@SerialName("Searches")
	var searches: MutableList<SearchDefinitionName>? = null,

	@SerialName("QueryIds")
	var queryIds: MutableList<Int>?=null
)
