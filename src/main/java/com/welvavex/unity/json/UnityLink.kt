/*
 * Serializable link record whose href, method and rel all default to null.
 */
package com.welvavex.unity.json

import kotlinx.serialization.Serializable

@Serializable
data class UnityLink (
    var href : String? = null,
    var method : String? = null,
    var rel : String? = null
)
