/*
 * Serializable model with four nullable, mutable fields, each mapped to a capitalized JSON key.
 */
package com.welvavex.cityworks.api.models.relates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an instance can be built with no arguments and filled in
 * afterwards.
 */
@Serializable
data class ByTableName(
    @SerialName("DomainId")
    var domainId: Int? = null,
    @SerialName("FieldNames")
    var fieldNames: List<String>? = null,
    @SerialName("IncludeInactive")
    var includeInactive: Boolean? = null,
    @SerialName("TableNames")
    var tableNames: List<String>? = null
)
