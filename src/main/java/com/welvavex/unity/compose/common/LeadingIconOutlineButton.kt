/*
 * Draws an outlined, pill-shaped button whose content is an icon followed by a text label. The
 * colours, label weight, shape and click handler all come from the caller and pass straight
 * through to the Material OutlinedButton, Icon and Text.
 */
package com.welvavex.unity.compose.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Passing any modifier replaces the default one, so the 2 dp of padding is lost unless the caller
 * adds it again.
 */
@Composable
fun LeadingIconOutlineButton(
    modifier: Modifier = Modifier.padding(2.dp),
    buttonText: String,
    buttonTextColor: Color = Color.White,
    buttonFontWeight: FontWeight = FontWeight.Normal,
    leadingIcon: ImageVector,
    leadingIconTint: Color = Color.White,
    shape: RoundedCornerShape = RoundedCornerShape(50),
    borderStrokeColor: Color = Color.White,
    onClick: () -> Unit
) {
    // The border is always 1 dp wide. Material colours give a transparent background and white
    // content, but the icon and label below set their own colours.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        border = BorderStroke(
            1.dp, borderStrokeColor
        ),
        colors = ButtonDefaults.outlinedButtonColors(
            Color.Transparent,
            Color.White
        )
    ) {
        Icon(
            imageVector = leadingIcon, contentDescription = "",
            modifier = Modifier.padding(horizontal = 8.dp),
            tint = leadingIconTint
        )
        // Label size is fixed at 14 sp, and only its colour and weight can be changed.
        Text(
            text = buttonText,
            color = buttonTextColor,
            fontWeight = buttonFontWeight,
            fontSize = 14.sp
        )
    }
}
