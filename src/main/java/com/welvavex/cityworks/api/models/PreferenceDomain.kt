/*
 * Maps a preference record's capitalized JSON keys onto mutable nullable properties, each left
 * null when its key is absent during decoding.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class PreferenceDomain(
    @SerialName("DomainId")
    var domainId: Int? = null,

    @SerialName("Element")
    var element: String? = null,

    @SerialName("Category")
    var category: String? = null,

    @SerialName("DefaultValue")
    var defaultValue: String? = null
)
