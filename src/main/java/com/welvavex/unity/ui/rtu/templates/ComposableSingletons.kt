package com.welvavex.unity.ui.rtu.templates

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2

object ComposableSingletons {
    // Shared composable lambdas used by the RTU template screen.
    object RtuTemplateActivityKt {
        /** The back arrow of the navigation icon. */
        val backIconContent: @Composable () -> Unit = {
            Icon(Icons.Filled.ArrowBack, "")
        }

        /** Label of the Apply button of the legacy template selection. */
        val legacyApplyButtonContent: @Composable RowScope.() -> Unit = {
            Text(getString2(R.string.apply), color = Color.White)
        }

        /** Label of the Next button after a template is selected. */
        val nextButtonContent: @Composable RowScope.() -> Unit = {
            Text(getString2(R.string.rtu_next), color = Color.White)
        }

        /** Label of the Apply button of the settings screen. */
        val applyButtonContent: @Composable RowScope.() -> Unit = {
            Text(getString2(R.string.apply), color = Color.White)
        }
    }
}
