package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.util.getString
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack

/**
 * Shared lambdas for every caller. Reassigning either var changes that content on every screen
 * using it.
 */
object ManualTamperActivitySingletons {
    /** Icon without content description. */
    var iconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, "")
    }

    /** Label of the "done" text button. */
    var textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(getString(com.welvavex.unity.R.string.rtu_done), color = Color.White)
    }
}
