package com.welvavex.unity.ui.rtu.livereadings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.unity.R

/**
 * Keeping the lambda in a val lets every caller share one instance rather than building a new one
 * each composition. The RowScope receiver lets it fill a button's content slot. The icon has an
 * empty description because the text labels the button.
 */
internal object ComposableSingletons {

    // Content of the "connect again" outlined button: icon, spacing and label.
    val connectAgainButton: @Composable RowScope.() -> Unit = {
        val painter = painterResource(R.drawable.twowayicon)
        val tint = colorResource(R.color.rtu_wizard_toolbar_bg_color)
        Icon(
            painter = painter,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = tint
        )
        Spacer(Modifier.size(ButtonDefaults.IconSpacing))
        Text(
            text = stringResource(R.string.connect_again),
            fontSize = 16.sp
        )
    }
}
