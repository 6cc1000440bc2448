/*
 * Decodes one inspection row from JSON, with every property nullable and defaulting to null so
 * missing keys still decode, while responseFields holds a JSON object marking the same seven
 * serial names true.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionQueryResult (
	@SerialName("InspectionId")
	val inspectionId: Long? = null,
	@SerialName("InspTemplateName")
	val inspTemplateName: String? = null,
	@SerialName("Status")
	val status: String? = null,
	@SerialName("InspectedBy")
	val inspectedBy: String? = null,
	@SerialName("EntitySid")
	val entitySid: Long? = null,
	@SerialName("EntityType")
	val entityType: String? = null,
	@SerialName("EntityUid")
	val entityUid: String? = null
) {
	companion object {
		/**
		 * Key order here differs from the constructor's, which does not matter for a JSON object.
		 */
		val responseFields: String =
			"""{
    "InspectionId":true,
    "InspTemplateName":true,
    "Status":true,
    "InspectedBy":true,
    "EntityType":true,
    "EntityUid":true,
    "EntitySid":true
}"""
	}


}
