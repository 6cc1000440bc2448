package com.welvavex.unity.locator

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/*
 * Colours and the title text the locator capture screens use. Bars carry white text, so the bar
 * colours are dark enough for it.
 */
val PrimaryColor = Color(0xFF0063A3)
val AccentColor = Color(0xFF005F9E)
val TextColor = Color(0xFF252A2E)
val defaultTeal = Color(0xFF00796B)
val defaultOrange = Color(0xFFC43E00)

/** The one-line title of a locator screen's app bar. */
@Composable
fun RegularSmallTitle(text: String) {
    Text(text = text, fontSize = 18.sp, fontWeight = FontWeight.Normal, maxLines = 1)
}
