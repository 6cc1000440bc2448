/*
 * Wraps Compose content in a MaterialTheme whose color set follows the darkTheme flag, which
 * defaults to the system setting, while typography and shapes come from the shared theme objects
 * in either mode.
 */
package com.welvavex.unity.empowerbarcodescanner.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val DarkColors = darkColors(
    primary = ThemeColors.primary,
    primaryVariant = ThemeColors.onPrimary,
    secondary = ThemeColors.surface
)

/**
 * Light mode uses the darker secondary color as primary; primaryVariant and secondary match the
 * dark set.
 */
private val LightColors = lightColors(
    primary = ThemeColors.secondary,
    primaryVariant = ThemeColors.onPrimary,
    secondary = ThemeColors.surface
)

@Composable
fun SampleScannerAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) DarkColors else LightColors,
        typography = ThemeTypography.typography,
        shapes = ThemeShapes.shapes,
        content = content
    )
}
