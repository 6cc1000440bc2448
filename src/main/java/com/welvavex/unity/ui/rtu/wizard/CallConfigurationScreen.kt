/*
 * Builds a scrollable wizard step where the user enters a recorder destination to call and, if
 * they choose, APN settings. CallConfigurationScreen holds no state of its own. It shows the
 * values from the passed State objects and sends every edit to the caller's callbacks, so a field
 * changes only after the caller writes the new value back. The three APN fields are composed only
 * while isConfigureApn is true. CallConfigurationTextField draws each labelled single-line field
 * with a border on three sides.
 */
package com.welvavex.unity.ui.rtu.wizard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.unity.R
import com.welvavex.unity.ui.rtu.theme.RtuColors
import com.welvavex.unity.util.getString2

@Composable
fun CallConfigurationScreen(
    isConfigureApn: MutableState<Boolean>,
    recorderDestination: State<String>,
    apn: State<String>,
    apnUsername: State<String>,
    apnPassword: State<String>,
    onDestinationValueChange: (String) -> Unit,
    onIsConfigureApnValueChanged: (Boolean) -> Unit,
    onApnValueChange: (String) -> Unit,
    onApnUsernameValueChange: (String) -> Unit,
    onApnPasswordValueChange: (String) -> Unit
) {
    // Vertical scrolling keeps the lower fields reachable once the APN section expands the column
    // beyond the screen height.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        CallConfigurationTextField(
            getString2(R.string.rtu_destination_to_call_hint),
            recorderDestination
        ) {
            onDestinationValueChange(it)
        }
        Spacer(modifier = Modifier.height(24.dp))
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = RtuColors.greySoft
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The switch is given the MutableState itself along with the change callback, so the APN
        // section below follows whatever value isConfigureApn holds when it recomposes.
        WizardSwitchView(
            getString2(R.string.rtu_configure_apn),
            isConfigureApn,
            16.dp
        ) {
            onIsConfigureApnValueChanged(it)
        }
        // When this is false the APN fields leave the composition, but their values stay in the
        // caller's states and reappear when the switch is turned back on.
        if (isConfigureApn.value) {
            Spacer(modifier = Modifier.height(12.dp))
            CallConfigurationTextField(getString2(R.string.rtu_apn_hint), apn) {
                onApnValueChange(it)
            }
            Spacer(modifier = Modifier.height(24.dp))
            CallConfigurationTextField(getString2(R.string.rtu_apn_username_hint), apnUsername) {
                onApnUsernameValueChange(it)
            }
            Spacer(modifier = Modifier.height(24.dp))
            CallConfigurationTextField(getString2(R.string.rtu_apn_password_hint), apnPassword) {
                onApnPasswordValueChange(it)
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * The label, spacer and field are emitted as siblings with no wrapping layout, so they stack only
 * because the caller places them inside a Column.
 */
@Composable
fun CallConfigurationTextField(
    label: String,
    state: State<String>,
    onValueChange: (String) -> Unit
) {
    // Border on the top, left and right sides of the field
    val tfModifier =
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .drawBehind {
                // Top edge. The stroke of 2 * density converts 2 dp to pixels, so the border is
                // the same physical thickness on every screen.
                drawLine(
                    color = RtuColors.greyMid,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 2 * density
                )
                // Left edge, drawn from the top-left corner down the full height.
                drawLine(
                    color = RtuColors.greyMid,
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height),
                    strokeWidth = 2 * density
                )
                // Right edge. No bottom line is drawn here, so the bottom is left to the
                // TextField's own indicator line.
                drawLine(
                    color = RtuColors.greyMid,
                    start = Offset(size.width, 0f),
                    end = Offset(size.width, size.height),
                    strokeWidth = 2 * density
                )
            }

    Text(
        text = label,
        modifier = Modifier.padding(horizontal = 16.dp),
        fontSize = 14.sp, fontWeight = FontWeight.Medium,
        color = RtuColors.greyBlue
    )
    Spacer(modifier = Modifier.height(16.dp))
    // The field is controlled: it shows state.value and only reports typing through onValueChange,
    // so the text stays unchanged unless the caller updates the state. The transparent background
    // lets the hand-drawn border show with no fill behind it.
    TextField(
        value = state.value,
        modifier = tfModifier,
        onValueChange = {
            onValueChange(it)
        },
        readOnly = false,
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent
        )
    )
}
