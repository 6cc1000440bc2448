package com.welvavex.unity.data

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * Represents a Cityworks map cache configuration, containing the layer name and its last updated date.
 */
data class CityworksMapCacheConfig
/**
 * Constructs a new CityworksMapCacheConfig with the specified name and last updated date.
 *
 * @param name       The name of the map cache layer.
 * @param lastUpdatedDate The date when the map cache for this layer was last updated.
 */
    (
    /** The name of the map cache layer. */
    @param:JsonProperty("name") val name: String,
    /** The date when the map cache for this layer was last updated. */
    @param:JsonProperty("lastUpdatedDate")
    var lastUpdatedDate: Date
    )
