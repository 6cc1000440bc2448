package com.welvavex.unity.compose.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Passing null for fontWeight leaves the weight unspecified in the returned style.
 */
@Composable
fun createTextStyle(
    fontWeight: FontWeight? = FontWeight.d(),
    primaryTextColor: Color = MaterialTheme.colors.i(),
): TextStyle {
    return TextStyle(
        color = primaryTextColor,
        fontSize = MaterialTheme.typography.a().l(),
        fontWeight = fontWeight,
    )
}

/**
 * Same as createTextStyle except the font size comes from typography b() instead of a().
 */
@Composable
fun createSecondaryTextStyle(
    fontWeight: FontWeight? = FontWeight.d(),
    primaryTextColor: Color = MaterialTheme.colors.i(),
): TextStyle {
    return TextStyle(
        color = primaryTextColor,
        fontSize = MaterialTheme.typography.b().l(),
        fontWeight = fontWeight,
    )
}
