/*
 * Decodes a JSON row holding only a nullable inspection id; responseFields marks that one key
 * true.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InspectionUserQueryResult (
	@SerialName("InspectionId")
	val inspectionId: Long? = null
) {
	companion object {
		val responseFields: String =
			"""{
    "InspectionId":true
}"""
	}


}
