/*
 * Holds one tab's title, id and icon name as read by HorizontalTabs.
 */
package com.welvavex.unity.compose.common.horizontaltabs

data class TabDisplayItem(
    val title: String,
    val isSelected: Boolean = false,
    val backgroundColorCode: String = "",
    val id: Long,
    val iconName: String = "",
    val iconId: Int = 0
)
