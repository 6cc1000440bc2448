package com.welvavex.cityworks.api.models.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a list of alternate asset names organized by primary feature layer or asset group.
 *
 * @property assetName The primary feature layer or asset group name
 * @property aliasType Whether this alias applies to a layer or group
 * @property aliasNames List of alternate names associated with this asset/group (can be null or empty)
 */
@Serializable
data class AssetAlias(
    @SerialName("AssetName")
    val assetName: String? = null,
    @SerialName("AliasType")
    val aliasType: AssetAliasType? = null,
    @SerialName("AliasNames")
    val aliasNames: List<String>? = null
)
