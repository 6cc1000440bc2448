/*
 * Describes one page of a query response, with its records of type T, the page number, whether
 * more pages follow, and the total record count.
 */
package com.welvavex.cityworks.api.models.query

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a JSON key that is absent decodes to null.
 */
@Serializable
data class QueryResult<T>(
    @SerialName("HasMore")
    val hasMore: Boolean? = null,
    @SerialName("Page")
    val page: Int? = null,
    @SerialName("Results")
    val results: List<T>? = null,
    @SerialName("TotalRecordCount")
    val totalRecordCount: Long? = null
)
