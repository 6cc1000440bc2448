/*
 * Defines fixed theme colors as constants, several of which alias another entry, so changing one
 * value also changes its aliases.
 */
package com.welvavex.unity.ui.compose.theme

import androidx.compose.ui.graphics.Color

object ThemeColors{

    val primary = Color(4280500447L)
    val onPrimary = Color(4278605734L)
    val secondary = Color(4290437887L)
    val onSecondary = primary
    val background = Color(4279374354L)
    val onBackground = Color(4291782265L)
    val surface = background
    val error = Color.Red
    val onError = error
    val onSurface = Color.White
    val disabled = onSurface
    /**
     * hint resolves through onError to Color.Red.
     */
    val hint = onError
}
