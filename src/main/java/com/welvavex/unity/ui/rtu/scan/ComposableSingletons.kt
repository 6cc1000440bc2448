package com.welvavex.unity.ui.rtu.scan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R
import com.welvavex.unity.ui.compose.composables.smallTextStyle
import com.welvavex.unity.util.getString

/**
 * Held in an object so each content lambda is one shared instance that callers reuse rather than
 * recreate.
 */
object ComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        Box(
            Modifier
                .background(MaterialTheme.colors.surface)
                .fillMaxWidth(), contentAlignment = Alignment.Center
        )
        {
            // Full-width banner on the surface colour. The message is centred and padded 15 dp on
            // every side.
            Text(
                getString(R.string.bluetooth_permissions_denied),
                modifier = Modifier.padding(15.dp),
                style = smallTextStyle(
                    fontWeight = FontWeight.Normal,
                    color = Color.Unspecified
                )
            )
        }
    }

    /**
     * The icon comes from the Filled icon set through h0.b_2.a.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(
            h0.b_2.a(Icons.Filled),
            ""
        )
    }
}
