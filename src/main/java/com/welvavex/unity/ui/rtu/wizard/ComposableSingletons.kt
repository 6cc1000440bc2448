package com.welvavex.unity.ui.rtu.wizard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2

object ComposableSingletons {
  /**
   * Held as a single object-level instance, so every caller receives the same lambda rather than a
   * new one per composition.
   */
  val addNewTextLambda: @Composable () -> Unit = {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
      modifier = Modifier
    ) {
      // The label is looked up from resources each time this lambda composes.
      Text(
        text = R.string.rtu_add_a_new.getString2(),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
      )
    }
  }

  /**
   * Icon-only content with no visible label.
   */
  val iconLambda: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Add,
      contentDescription = ""
    )
  }

}
