/*
 * Four color constants that Theme.kt maps into its dark and light Material palettes.
 */
package com.welvavex.unity.empowerbarcodescanner.theme

import androidx.compose.ui.graphics.Color

object ThemeColors {
    val primary = Color(0xFFBB86FC)
    val secondary = Color(0xFF6200EE)
    val onPrimary = Color(0xFF3700B3)
    val surface = Color(0xFF03DAC5)
}
