/*
 * Defines the Material typography used by UnityAppTheme.
 */
package com.welvavex.unity.ui.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ThemeTypography {
    /**
     * Only body1 is set, to 16sp normal weight in the default font; every other text style keeps
     * the Material defaults.
     */
    val typography = Typography(
        body1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Default
        )
    )
}
