/*
 * Serializable display data for one tab. iconId becomes 0 when input omits it.
 */
package com.welvavex.unity.util

import kotlinx.serialization.Serializable

@Serializable
data class TabDisplayItem (
    val title: String,
    val isSelected: Boolean,
    val backgroundColorCode: String,
    val id: Long,
    val iconName: String,
    val iconId: Int = 0
)
