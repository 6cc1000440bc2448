/*
 * Decodes a preference's Category, DefaultValue and Element JSON keys into nullable strings.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class is open, so other classes can extend it.
 */
@Serializable
open class Preference(
    @SerialName("Category")
    var category: String? = null,

    @SerialName("DefaultValue")
    var defaultValue: String? = null,

    @SerialName("Element")
    var element: String? = null,
)
