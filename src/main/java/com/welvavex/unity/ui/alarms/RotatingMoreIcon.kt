package com.welvavex.unity.ui.alarms

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.R
import com.welvavex.unity.util.getString

/**
 * Overflow icon whose rotation in degrees is read from state, so it redraws whenever the animated
 * angle changes.
 */
internal class RotatingMoreIcon(
    private val rotateState: State<Float>
) {
    @Composable
    operator fun invoke() {
        // The contentDescription lets screen readers announce the icon.
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = getString(R.string.show_more),
            modifier = Modifier.rotate(rotateState.value),
            tint = Color.White
        )
    }
}
