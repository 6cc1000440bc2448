/*
 * Holds a toolbar's title text plus flags for showing the drawer icon and the title.
 */
package com.welvavex.unity.ui.compose.composables

data class ToolBarTitleData(val title: String = "", val showDrawerIcon: Boolean = false, val isTitleVisible: Boolean = true)
