/*
 * Builds reusable Compose icon buttons that share one look. Two ImageButton overloads, one taking
 * a Painter and one an ImageVector, wrap an Icon in an IconButton of fixed size. LocateButton and
 * ReplicaDrillDownButton load drawables through painterResource and hand them to the Painter
 * overload together with their click callbacks.
 */
package com.welvavex.unity.ui.compose.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R

@Composable
fun ImageButton(buttonImage: Painter, tint: Color = Color.Unspecified, onClick: () -> Unit = {}) {
    // Size is applied before padding, so the button takes 45dp and the icon gets the inner 35dp
    // (45 minus 5 on each side).
    IconButton(onClick = onClick,
        modifier = Modifier
            .size(45.dp)
            .padding(5.dp)
    ) {
        // Color.Unspecified keeps the drawable's own colours.
        // Every button built here gives screen readers the same "Icon Button" description.
        Icon(buttonImage, "Icon Button",
            tint = tint)
    }
}

/**
 * Vector icons default to black rather than keeping their own colours, so pass a tint to recolour
 * them.
 */
@Composable
fun ImageButton(buttonImage: ImageVector, tint: Color = Color.Black, onClick: () -> Unit = {}) {
    IconButton(onClick = onClick,
        modifier = Modifier
            .size(45.dp)
            .padding(5.dp)
    ) {
        Icon(buttonImage, "Icon Button",
            tint = tint)
    }
}

@Composable
fun LocateButton(onLocateClick: () -> Unit) {
    // A painterResource argument selects the Painter overload, so the drawable keeps its own
    // colours.
    ImageButton(buttonImage = painterResource(id = R.drawable.ic_locate),
        onClick = onLocateClick)
}

@Composable
fun ReplicaDrillDownButton(onClick: () -> Unit) {
    // The layout is the same as LocateButton's. Only the drawable and the callback differ.
    ImageButton(buttonImage = painterResource(id = R.drawable.ic_drill_down),
        onClick = onClick)
}
