/*
 * Describes one drawer entry; every field except itemName has a default, so the click callback
 * defaults to a no-op and the tint to none.
 */
package com.welvavex.unity.compose.content.drawer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import tabicons.DefaultIcon
import tabicons.LayerIcons

data class DrawerItem(
    val icon: ImageVector = LayerIcons.DefaultIcon,
    val itemName: String,
    val profileInitials: String? = null,
    val onItemSelected: () -> Unit = {},
    val tint: Color? = null
)
