/*
 * Holds optional entity type names and modified-date bounds, each a mutable field mapped to a
 * PascalCase JSON key.
 */
package com.welvavex.cityworks.api.models.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key may be missing when decoding.
 */
@Serializable
data class Configuration(
    @SerialName("EntityType")
    var entityType: String? = null,
    @SerialName("EntityTypes")
    var entityTypes: List<String>? = null,
    @SerialName("MaximumDateModified")
    var maximumDateModified: String? = null,
    @SerialName("MinimumDateModified")
    var minimumDateModified: String? = null
)
