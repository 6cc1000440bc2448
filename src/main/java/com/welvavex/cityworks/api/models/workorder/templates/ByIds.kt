/*
 * Carries optional comment and instruction flags, modified-date bounds and a list of template IDs,
 * each mapped by SerialName to its JSON key.
 */
package com.welvavex.cityworks.api.models.workorder.templates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The date bounds stay plain strings, so their format goes out unchecked; a null ID list differs
 * from an empty one.
 */
@Serializable
data class ByIds(
    @SerialName("IncludeComments") var includeComments: Boolean? = null,
    @SerialName("IncludeInstructions") var includeInstructions: Boolean? = null,
    @SerialName("MaximumDateModified") var maximumDateModified: String? = null,
    @SerialName("MinimumDateModified") var minimumDateModified: String? = null,
    @SerialName("WOTemplateIds") var woTemplateIds: List<String>? = null
)
