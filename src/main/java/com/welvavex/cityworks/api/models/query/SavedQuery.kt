/*
 * Holds a stored query's id, name, creator id, query text and type, as named by its PascalCase
 * JSON keys.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are nullable with null defaults, and the property queryTypes reads the singular
 * "QueryType" key.
 */
@Serializable
data class SavedQuery(
    @SerialName("CreatedBySid")
    val createdBySid: Int? = null,
    @SerialName("Id")
    val id: Int? = null,
    @SerialName("Name")
    val name: String? = null,
    @SerialName("Query")
    val query: String? = null,
    @SerialName("QueryType")
    val queryTypes: String? = null,
)
