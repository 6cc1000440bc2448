package com.welvavex.unity.ws

import com.fasterxml.jackson.annotation.JsonProperty
import com.welvavex.unity.db.config.sql.AssetType

/**
 * Data class to hold the API response with the list of asset types.
 */
internal data class AssetTypesResponse(@JsonProperty("data") val data: List<AssetType>)
