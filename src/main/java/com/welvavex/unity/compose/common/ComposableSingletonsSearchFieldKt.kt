/*
 * Holds one shared composable lambda that draws a gray 25 dp search icon with an empty content
 * description.
 */
package com.welvavex.unity.compose.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsSearchFieldKt {
  /**
   * Created once with the object, so every reference returns the same lambda instance.
   */
  val searchIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = "",
        modifier = Modifier.size(25.dp),
        tint = Color.Gray,
    )
  }
}
