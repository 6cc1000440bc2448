/*
 * Decodes an inspection query reply: the JSON key "Value" maps to a QueryResult of
 * InspectionQueryResult, and the class extends CityworksResponse.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.query.InspectionQueryResult
import com.welvavex.cityworks.api.models.query.QueryResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A reply without "Value" still decodes, leaving value null.
 */
@Serializable
public data class InspectionQueryResponse(
    @SerialName("Value") public val value: QueryResult<InspectionQueryResult>? = null
) : CityworksResponse()
