package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.v_2
import androidx.compose.material.Text
import androidx.compose.material.e0_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.d0
import androidx.compose.ui.text.font.t
import androidx.compose.ui.text.style.r_2
import e1.g_2

/**
 * clickable comes before padding, so the padded area also takes clicks. Text stays on one line.
 */
@Composable
fun BreadCrumbText(
    text: String,
    textColor: Long,
    fontWeight: t = t.a.d(),
    onClick: (() -> Unit) = {}
) {
    Text(
        text = text,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = g_2.t(8f), vertical = g_2.t(10f)),
        color = textColor,
        fontSize = e0_2.a.c(e0_2.b).h().l(),
        fontWeight = fontWeight,
        overflow = r_2.a.b(),
        maxLines = 1
    )
}

/**
 * Declared on the receiver so that weight() resolves. The 10 of padding is inside the weighted
 * share.
 */
@Composable
fun v_2.CategoryListItemText(
    text: String,
    weight: Float,
    textStyle: d0
) {
    Text(
        text = text,
        modifier = Modifier
            .padding(all = g_2.t(10f))
            .weight(weight = weight),
        style = textStyle,
        overflow = r_2.a.b(),
        maxLines = 1
    )
}

/**
 * No maxLines is set, so unlike the other texts this one can wrap onto several lines.
 */
@Composable
fun ListItemText(
    text: String,
    textStyle: d0
) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = g_2.t(4f), vertical = g_2.t(2f)),
        style = textStyle,
        overflow = r_2.a.b()
    )
}

/**
 * The three styles differ only in font size. They share the same default weight and colour.
 */
@Composable
fun largeTextStyle(
    fontWeight: t = t.a.d(),
    color: Long = e0_2.a.a(e0_2.b).i()
) = d0(
    color = color,
    fontSize = e0_2.a.c(e0_2.b).g().l(),
    fontWeight = fontWeight
)

@Composable
fun mediumTextStyle(
    fontWeight: t = t.a.d(),
    color: Long = e0_2.a.a(e0_2.b).i()
) = d0(
    color = color,
    fontSize = e0_2.a.c(e0_2.b).a().l(),
    fontWeight = fontWeight
)

@Composable
fun smallTextStyle(
    fontWeight: t = t.a.d(),
    color: Long = e0_2.a.a(e0_2.b).i()
) = d0(
    color = color,
    fontSize = e0_2.a.c(e0_2.b).b().l(),
    fontWeight = fontWeight
)
