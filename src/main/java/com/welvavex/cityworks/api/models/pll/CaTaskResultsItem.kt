/*
 * Models a case task result whose three nullable fields map to PascalCase JSON keys, and extends
 * CaTaskResultsItemBase.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so JSON that omits a key still decodes.
 */
@Serializable
data class CaTaskResultsItem(
     @SerialName("CaseStatus")
     var caseStatus: String? = null,
     @SerialName("IsSingleEntry")
     var isSingleEntry: Boolean? = null,
     @SerialName("StatusCode")
     var statusCode: String? = null
) : CaTaskResultsItemBase()
