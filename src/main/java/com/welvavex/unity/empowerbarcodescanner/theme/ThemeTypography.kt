package com.welvavex.unity.empowerbarcodescanner.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Only body1 is overridden, at 16sp normal weight; every other Material text style keeps its
 * library default.
 */
object ThemeTypography {
    /*
    Sizes are in SP (scalable pixels)
   * */
    val typography = Typography(
        /*
    If we want another subsection from the typography, copy this entire body object and change the variable found before the equal sign.
    possible variable names:
        button, body1, body2, caption, h1, h2, h3, h4, h5, h6, overline, subtitle1, subtitle2
     Import the font family
    Update the fontSize
    Update the weight
     */
        body1 = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
        )
    )
}
