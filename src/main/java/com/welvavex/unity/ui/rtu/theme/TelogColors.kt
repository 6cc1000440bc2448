/*
 * Defines the RTU screens' colour palette as ARGB constants, then exposes it under the other names
 * the screens use: top-level aliases, the TelogColors object and the RtuColors type alias. The
 * aliases share the palette values, so changing one base colour changes every name that points at
 * it.
 */
package com.welvavex.unity.ui.rtu.theme

import androidx.compose.ui.graphics.Color

val blue = Color(0xFF0063A3)
val darkBlue = Color(0xFF005F9E)
val charcoal = Color(0xFF252A2E)
val lightBlue = Color(0xFF009AD9)
val lightGrey = Color(0xFFD0D0D7)
private val paleGrey = Color(0xFFEAEAEF)
val grey = Color(0xFF6A6976)
val darkGrey = Color(0xFF363545)
val paleGreen = Color(0xFFDFE9D6)
val paleYellow = Color(0xFFFFF2CC)
val darkGreen = Color(0xFF006638)
val silverGrey = Color(0xFFE2E2E7)
val midGrey = Color(0xFFB7B9C3)
val offWhite = Color(0xFFF1F1F6)
val slateGrey = Color(0xFF6A6E79)
/**
 * Same value as grey, kept as a separate name.
 */
val mutedGrey = Color(0xFF6A6976)
/**
 * Alpha 0x45 is 69 of 255, about 27% opacity over black.
 */
val translucentBlack = Color(0x45000000)
private val pink = Color(0xFFF297A2)
private val rose = Color(0xFFEA6D7E)
private val crimson = Color(0xFFDD0D3C)
val red = Color(0xFFD00036)
val darkRed = Color(0xFFC20029)
val brightRed = Color(0xFFDA212C)
val palePink = Color(0xFFFBD4D7)
val salmon = Color(0xFFEF7077)
val green = Color(0xFF1E8A44)
/**
 * Same value as brightRed.
 */
val alertRed = Color(0xFFDA212C)

/*
 * The screens name these colours in other forms (TelogColors.blueLight, RtuColors.greyMid,
 * DividerColor, ...): each name below points at the palette above.
 */
val blueLight = lightBlue
val blueDark = darkBlue
val greyLight = lightGrey
val greyMid = midGrey
val greySoft = silverGrey
val greyBlue = slateGrey
val greyShade = mutedGrey
val greyDark = darkGrey
val greenDark = darkGreen
val white = Color(0xFFFFFFFF)
val GreyPale = paleGrey
val WhiteOff = offWhite
val Yellow = paleYellow
val DividerColor = lightGrey
val EmptyListTextColor = grey
val SecondaryTextColor = slateGrey
val StatusBarColor = darkBlue
val SwitchThumbCheckedColor = lightBlue
val ToggleLabelTextColor = charcoal
val ToolbarBackground = blue

/**
 * A function rather than a val; each call returns the lightGrey constant.
 */
fun rtuDisabledIconTintColor() = lightGrey

object TelogColors {
    /**
     * Fully qualified because, inside the object, the bare name would refer to this member itself.
     * grey and white below are qualified for the same reason.
     */
    val blue = com.welvavex.unity.ui.rtu.theme.blue
    val blueDark = darkBlue
    val blueLight = lightBlue
    val grey = com.welvavex.unity.ui.rtu.theme.grey
    val greyLight = lightGrey
    val greyMid = midGrey
    val greySoft = silverGrey
    val greyBlue = slateGrey
    val greyShade = mutedGrey
    /**
     * Same colour as greySoft.
     */
    val greyShade2 = silverGrey
    val greenDark = darkGreen
    val white = com.welvavex.unity.ui.rtu.theme.white
    val teal = lightBlue
    val textSecondary = slateGrey
    val fieldBorderColor = lightGrey
    val devicePowerOffColor = red
    /**
     * Alpha 0x80 is 128 of 255, about half opacity. This is the only colour defined just here and
     * not in the palette above.
     */
    val orangeTranslucent = Color(0x80FF8C00)
    val WhiteOff = offWhite
    val ButtonBorder = lightGrey
}

/** The same palette under the name the tamper screens use. */
typealias RtuColors = TelogColors
