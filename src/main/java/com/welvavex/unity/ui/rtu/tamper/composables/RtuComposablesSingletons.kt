/*
 * Holds shared button content for Compose: a refresh icon, a fixed spacer and the "verify again"
 * label, laid out side by side because the lambda runs in RowScope.
 */
package com.welvavex.unity.ui.rtu.tamper.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welvavex.unity.util.getString
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh

/**
 * The lambda is a var, so any caller may replace it, and every later reader gets the new content.
 */
object RtuComposablesSingletons {
    /** Content of the outlined "verify again" button: icon, spacing and label. */
    var outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Refresh, getString(com.welvavex.unity.R.string.rtu_failed_verify_again), Modifier.size(ButtonDefaults.IconSize))
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        Text(getString(com.welvavex.unity.R.string.rtu_failed_verify_again))
    }
}
