package com.welvavex.unity.compose.common

import androidx.compose.ui.graphics.Color

/**
 * Values are 0xAARRGGBB; every color here has alpha FF, so all are fully opaque.
 */
val Blue = Color(0xFF0063A3)
val BlueDark = Color(0xFF005F9E)
val BlueLight = Color(0xFFDCEDF9)
val Charcoal = Color(0xFF252A2E)
private val BlueBright = Color(0xFF009AD9)
private val GrayLight = Color(0xFFD0D0D7)
private val GrayLighter = Color(0xFFEAEAEF)
private val GrayDark = Color(0xFF6A6976)
/**
 * Same value as GrayBackground, but the two are separate constants, so changing one leaves the
 * other as it is.
 */
val GrayLightest = Color(0xFFF1F1F6)
private val GrayDarkest = Color(0xFF363545)
val GreenLight = Color(0xFFDFE9D6)
val YellowLight = Color(0xFFFFF2CC)
private val GreenDark = Color(0xFF006638)
val GrayPale = Color(0xFFE2E2E7)
val GrayMedium = Color(0xFFB7B9C3)
val GrayBackground = Color(0xFFF1F1F6)
val Slate = Color(0xFF6A6E79)
private val Pink = Color(0xFFF297A2)
private val RedSoft = Color(0xFFEA6D7E)
private val Red = Color(0xFFDD0D3C)
private val RedDark = Color(0xFFD00036)
private val Crimson = Color(0xFFC20029)
private val RedBright = Color(0xFFDA212C)
val RedPale = Color(0xFFFBD4D7)
val Green = Color(0xFF5E9331)
private val BlueGray = Color(0xFF607D8B)
private val Rust = Color(0xFFB44E2A)

/**
 * The numbered swatches and roles the screens name, drawn from the palette above: swatch1 is the
 * light surface (and text on a coloured fill), swatch3 the accent, swatch4 the body text.
 */
object CommonColors {
    val swatch1 = Color.White
    val swatch3 = Blue
    val swatch4 = Charcoal
    val swatch9 = GrayPale
    val swatch11 = GreenDark
    val swatch12 = Rust
    val swatch13 = BlueDark
    val swatch15 = GrayMedium
    val swatch24 = Red
    val buttonColor = Blue
    val borderColor = GrayLight
}

/** Colour of the text (and rules) in a drawer or dialog header. */
fun drawerHeaderTextColor(): Color = CommonColors.swatch4
