package com.welvavex.unity.ui.rtu.templates

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * The title is limited to one line, so a long template name cannot make the app bar taller.
 */
internal class AppBarTitleContent(
    private val toolbarTitle: String
) {
    @Composable
    operator fun invoke() {
        Column {
            Text(
                text = toolbarTitle,
                fontSize = 20.sp,
                fontWeight = FontWeight.c(),
                overflow = TextOverflow.b(),
                maxLines = 1
            )
        }
    }
}
