package com.welvavex.unity.ui.rtu.wizard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvavex.unity.R
import com.welvavex.unity.ui.rtu.tamper.composables.RtuImageView
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.util.getString2

/**
 * The wizard's last step: the recorder's picture and the switch that asks for the RTU to be put in
 * dormant mode after the call. Stateless like CallConfigurationScreen: the switch writes
 * enableDormantMode and then hands the value to onDormantModeChanged.
 */
@Composable
fun DormantModeScreen(
    enableDormantMode: MutableState<Boolean>,
    recorderType: String,
    onDormantModeChanged: (Boolean) -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        RtuImageView(160f, recorderType)
        Spacer(modifier = Modifier.height(24.dp))
        Divider(modifier = Modifier.fillMaxWidth(), color = TelogColors.greySoft)
        Spacer(modifier = Modifier.height(12.dp))
        WizardSwitchView(
            getString2(R.string.enable_dormant_mode),
            enableDormantMode,
            16.dp
        ) {
            onDormantModeChanged(it)
        }
    }
}
