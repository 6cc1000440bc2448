package com.welvavex.unity.ui.rtu.tamper.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welvavex.unity.util.getString
import g0.a_2
import h0.b_2

/**
 * Shared lambdas for every caller. Reassigning either var changes that content on every screen
 * using it.
 */
object ManualTamperActivitySingletons {
    /** Icon without content description. */
    var iconLambda: @Composable () -> Unit = {
        Icon(b_2.a(a_2.a_3.a), "")
    }

    /** Label of the "done" text button. */
    var textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(getString(com.welvavex.unity.R.string.rtu_done), color = Color.k())
    }
}
