/*
 * Draws a vector icon as a clickable button, 45 dp square with 5 dp inner padding. The icon is
 * white unless another tint is given, and a tap runs onClick, which does nothing by default.
 */
package com.welvavex.unity.compose.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun ImageButton(
    buttonImage: ImageVector,
    tint: Color = Color.White,
    onClick: () -> Unit = {},
) {
  IconButton(content = {
    Icon(
        imageVector = buttonImage,
        contentDescription = "Icon Button",
        tint = tint,
    )
  },
      onClick = onClick,
      modifier = Modifier.size(45.dp).padding(5.dp),
      )
}
