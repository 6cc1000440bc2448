/*
 * Sets up a navigation string argument that falls back to "root" when absent.
 */
package com.welvavex.unity.ui.compose

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private val ViewNavigatorRootArgument: NavArgumentBuilder.() -> Unit = {
    defaultValue = "root"
    type = NavType.StringType
}
