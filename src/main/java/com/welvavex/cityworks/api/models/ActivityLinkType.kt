/*
 * Kinds of activity link, serialized as numeric strings rather than constant names.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActivityLinkType {
    @SerialName("0")
    Null,

    @SerialName("1")
    Parent,

    @SerialName("2")
    Related
}
