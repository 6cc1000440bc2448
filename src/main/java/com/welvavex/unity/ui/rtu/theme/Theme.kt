package com.welvavex.unity.ui.rtu.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.h
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.ui.compose.theme.dimensions
import typography.appTypography

/**
 * primaryVariant and secondaryVariant both use darkRed, so any element styled with either one
 * looks the same.
 */
private val colors = h(primary = darkBlue,
    primaryVariant = darkRed,
    secondary = lightBlue,
    secondaryVariant = darkRed,
    background = Color.Companion.k(),
    surface = Color.Companion.k(),
    error = red,
    onPrimary = Color.Companion.k(),
    onSecondary = Color.Companion.k(),
    onBackground = Color.Companion.a(),
    onSurface = Color.Companion.a()
)
@Composable
fun TelogTheme (content: @Composable () -> Unit){
    // Every composable inside content reads these colors, the typography and dimensions from this
    // theme.
    MaterialTheme(colors = colors, typography = appTypography,
        shapes = dimensions, content = content)
}
