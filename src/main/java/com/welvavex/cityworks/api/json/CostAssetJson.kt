/*
 * A serializable pair of entity type and uid, both defaulting to empty strings.
 */
package com.welvavex.cityworks.api.json

import kotlinx.serialization.Serializable

@Serializable
data class CostAssetJson(
	var entityType: String = "",
	var entityUid: String = "",
)
