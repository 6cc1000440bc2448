/*
 * Shows an indeterminate spinner above a centered caption. Both sit in a column with 8 dp side
 * padding and are centered horizontally.
 */
package com.welvavex.unity.compose.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun IntermediateCircularProgressIndicator( progressBarText: String = "") {
  Column(modifier = Modifier.padding(horizontal = 8.dp),
      horizontalAlignment = Alignment.CenterHorizontally) {
    CircularProgressIndicator()
    // Vertical padding on an empty Spacer yields a 16 dp gap, 8 dp above plus 8 dp below.
    Spacer(modifier= Modifier.padding(vertical = 8.dp))
    // With the default empty string, the caption still takes part in layout. Its color follows the
    // theme's onSurface.
    Text(
        text = progressBarText,
        style =
            TextStyles.createTextStyle(
                primaryTextColor = MaterialTheme.colors.onSurface,
            ),
        textAlign = TextAlign.Center,
    )
  }
}
