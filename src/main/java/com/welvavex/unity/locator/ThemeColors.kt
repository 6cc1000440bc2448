/*
 * Defines two Compose colors as top-level values for this package's theme.
 */
package com.welvavex.unity.locator

import androidx.compose.ui.graphics.Color

val primaryColor = Color(0xFF005F9E)

val secondaryColor = Color(0xFF363545)
