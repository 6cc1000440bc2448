/*
 * Serializable record naming a deleted asset by UID and type.
 */
package com.welvavex.unity.cityworks.workorders

import kotlinx.serialization.Serializable

@Serializable
data class DeletedAssetModel(
    val entityUid: String,
    val entityType: String
)
