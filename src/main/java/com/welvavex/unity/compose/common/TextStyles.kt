/*
 * Builds text styles from the current Material theme, with onSurface colour and Normal weight by
 * default; the two builders differ only in taking body1 or body2 size.
 */
package com.welvavex.unity.compose.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

object TextStyles {
@Composable
fun createTextStyle(
    fontWeight: FontWeight? = FontWeight.Normal,
    primaryTextColor: Color = MaterialTheme.colors.onSurface,
): TextStyle {
    // Only colour, size and weight are set; every other TextStyle attribute stays unspecified and
    // falls back to defaults.
    return TextStyle(
        color = primaryTextColor,
        fontSize = MaterialTheme.typography.body1.fontSize,
        fontWeight = fontWeight,
    )
}

/**
 * Same as createTextStyle except the font size comes from typography body2 instead of body1.
 */
@Composable
fun createSecondaryTextStyle(
    fontWeight: FontWeight? = FontWeight.Normal,
    primaryTextColor: Color = MaterialTheme.colors.onSurface,
): TextStyle {
    return TextStyle(
        color = primaryTextColor,
        fontSize = MaterialTheme.typography.body2.fontSize,
        fontWeight = fontWeight,
    )
}
}
