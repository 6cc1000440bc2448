/*
 * Supplies the app's Material theme: UnityAppTheme wraps composable content in MaterialTheme,
 * combining a color palette built from Android color resources with the shared typography and
 * shape objects.
 */
package com.welvavex.unity.ui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.welvavex.unity.R

@Composable
fun UnityAppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColorPalette(),
        typography = ThemeTypography.typography,
        shapes = ThemeDimensions.dimensions,
        content = content
    )
}

@Composable
private fun lightColorPalette() = lightColors(
    primary = colorResource(id = R.color.welvavex_blue),
    primaryVariant = ThemeColors.primary,
    secondary = colorResource(id = R.color.colorAccent),
    secondaryVariant =  ThemeColors.onPrimary,
    background = colorResource(id = R.color.colorBackground),
    surface = colorResource(id = R.color.colorBackground),
    error = colorResource(id = R.color.inline_error_color),
    onPrimary = colorResource(id = R.color.white),
    onSecondary = colorResource(id = R.color.black),
    onBackground = colorResource(id = R.color.black),
    onSurface = colorResource(id = R.color.black),
    onError = colorResource(id = R.color.white)
)
