/*
 * Layer or group alias kinds, serialized as the strings "0" and "1".
 */
package com.welvavex.cityworks.api.models.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AssetAliasType {
    @SerialName("0")
    Layer,
    @SerialName("1")
    Group
}
