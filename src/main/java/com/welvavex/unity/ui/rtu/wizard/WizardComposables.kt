/*
 * Draws a full-width row that pairs a label with a switch for the wizard screens. The switch reads
 * and writes a MutableState owned by the caller, so whatever holds that state sees each toggle.
 */
package com.welvavex.unity.ui.rtu.wizard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.unity.ui.rtu.theme.TelogColors

/**
 * The caller owns stateValue, so the switch position comes from that state and survives only as
 * long as the caller keeps it.
 */
@Composable
fun WizardSwitchView(
    text: String,
    stateValue: MutableState<Boolean>,
    horizontalPadding: Dp = 0.dp,
    onCheckedChange: (Boolean) -> Unit = { }
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the switch leaves, which pushes the switch to
        // the row's end however long the text is.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            fontSize = 16.sp,
            color = TelogColors.blueLight
        )

        Switch(
            checked = stateValue.value,
            colors = SwitchDefaults.colors(checkedThumbColor = TelogColors.blueDark),
            onCheckedChange = {
                stateValue.value = it
                onCheckedChange(it)
            }
        )
    }
}
