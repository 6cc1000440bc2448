/*
 * Decodes a response whose JSON "Value" field maps string keys to lists of comment records.
 */
package com.welvavex.cityworks.api.support

import com.welvavex.cityworks.api.models.inspection.CommentRecord
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentsByIdsResponse(@SerialName("Value") val value: Map<String, List<CommentRecord>>? = null) :
  CityworksResponse()
