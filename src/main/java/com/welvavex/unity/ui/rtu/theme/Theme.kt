/*
 * Wraps Compose content in a MaterialTheme built from the RTU palette plus shared typography and
 * shapes.
 */
package com.welvavex.unity.ui.rtu.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.ui.compose.theme.ThemeDimensions
import com.welvavex.unity.ui.compose.theme.ThemeTypography

/**
 * Both variants are darkRed and error is red. Text and icons on primary and secondary colours are
 * white, and on background and surface they are black.
 */
private val colors = lightColors(primary = darkBlue,
    primaryVariant = darkRed,
    secondary = lightBlue,
    secondaryVariant = darkRed,
    background = Color.White,
    surface = Color.White,
    error = red,
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = Color.Black,
    onSurface = Color.Black
)
@Composable
fun TelogTheme (content: @Composable () -> Unit){
    // Typography and shapes come from ThemeTypography and ThemeDimensions, so only the colours are
    // specific to this theme.
    MaterialTheme(colors = colors, typography = ThemeTypography.typography,
        shapes = ThemeDimensions.dimensions, content = content)
}
