/*
 * Holds a code, its description and a sequence id, read from the JSON keys Code, Description and
 * SequenceId, each of which may be absent.
 */
package com.welvavex.cityworks.api.models.costs.inspection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CostCode(

	@SerialName("Code")
	val code: String? = null,

	@SerialName("Description")
	val description: String? = null,

	@SerialName("SequenceId")
	val sequenceId: Int? = null
)
