/*
 * Provides the Material shapes used by UnityAppTheme.
 */
package com.welvavex.unity.ui.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object ThemeDimensions{
    /**
     * Positional arguments are small, medium and large: 4dp rounded corners for the first two,
     * square corners for large.
     */
    val dimensions = Shapes(
        RoundedCornerShape(4.dp),
        RoundedCornerShape(4.dp),
        RoundedCornerShape(0.dp)
    )
}
