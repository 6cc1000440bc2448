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
import g0.a_2
import h0.m_2

/**
 * One shared lambda for every caller. Because it is a var, reassigning it changes the button
 * content everywhere. The same string serves as both the icon description and the label.
 */
object RtuComposablesSingletons {
    /** Content of the outlined "verify again" button: icon, spacing and label. */
    var outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(m_2.a(a_2.a_3.a), getString(com.welvavex.unity.R.string.rtu_failed_verify_again), Modifier.size(ButtonDefaults.IconSize))
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        Text(getString(com.welvavex.unity.R.string.rtu_failed_verify_again))
    }
}
