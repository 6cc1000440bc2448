/*
 * Renders a last-sync text as a full-width banner on a neutral gray background, showing the
 * caller's string as given in small gray type. It keeps no state and does no formatting, so the
 * caller must pass the finished text.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R

@Composable
fun LastSyncComposable(
    lastSyncValue: String
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.neutral_gray)),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding sits on the Text rather than the Box, so the gray background still reaches the
        // banner's edges.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            text = lastSyncValue,
            style = smallTextStyle(
                color = colorResource(id = R.color.welvavex_gray),
            )
        )
    }
}
