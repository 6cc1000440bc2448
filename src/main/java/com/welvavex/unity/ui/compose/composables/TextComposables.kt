/*
 * Shared text pieces: three composables that draw themed, padded, ellipsized text, and three style
 * builders that take their font size from a MaterialTheme typography slot and default the colour
 * to onSurface. The builders are composable because they read MaterialTheme.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * The padded area is the click target, and with the default no-op onClick the text still reacts to
 * clicks; it is cut to one line at subtitle1 size.
 */
@Composable
fun BreadCrumbText(
    text: String,
    textColor: Color,
    fontWeight: FontWeight = FontWeight.Normal,
    onClick: (() -> Unit) = {}
) {
    Text(
        text = text,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        color = textColor,
        fontSize = MaterialTheme.typography.subtitle1.fontSize,
        fontWeight = fontWeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Callable only inside a Row; weight shares the row's free width with the other weighted children,
 * and text beyond that share is cut to one line.
 */
@Composable
fun RowScope.CategoryListItemText(
    text: String,
    weight: Float,
    textStyle: TextStyle
) {
    Text(
        text = text,
        modifier = Modifier
            .padding(all = 10.dp)
            .weight(weight = weight),
        style = textStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * No line limit is set, so the text wraps and is ellipsized only when the height runs out.
 */
@Composable
fun ListItemText(
    text: String,
    textStyle: TextStyle
) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        style = textStyle,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun largeTextStyle(
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = MaterialTheme.colors.onSurface
) = TextStyle(
    color = color,
    fontSize = MaterialTheme.typography.h6.fontSize,
    fontWeight = fontWeight
)

@Composable
fun mediumTextStyle(
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = MaterialTheme.colors.onSurface
) = TextStyle(
    color = color,
    fontSize = MaterialTheme.typography.body1.fontSize,
    fontWeight = fontWeight
)

@Composable
fun smallTextStyle(
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = MaterialTheme.colors.onSurface
) = TextStyle(
    color = color,
    fontSize = MaterialTheme.typography.body2.fontSize,
    fontWeight = fontWeight
)
