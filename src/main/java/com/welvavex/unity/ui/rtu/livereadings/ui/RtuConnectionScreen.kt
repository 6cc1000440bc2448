/*
 * Renders the screen shown while a Bluetooth LE link to the RTU is set up, turning a
 * LiveReadingsState into a title, a status line and either a spinner or a retry button.
 * RtuConnectionScreen resolves both strings from the state and then picks a landscape or portrait
 * layout from the current configuration. Both layouts draw the RTU image and pass the strings, the
 * state and the retry callback on to RtuConnectionStatus, which reads the same state to choose the
 * action area. Callers must not show it in READING_DATA, because the entry function throws in that
 * state.
 */
package com.welvavex.unity.ui.rtu.livereadings.ui

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.unity.R
import com.welvavex.unity.ui.rtu.livereadings.model.LiveReadingsViewModel
import com.welvavex.unity.ui.rtu.tamper.composables.RtuImageView
import com.welvavex.unity.ui.rtu.theme.TelogColors

/**
 * Show Screen with title and message with proper status for BTLE Scanning and connecting to RTU,
 * showing BTLE progress spinner or Connect Again button
 */
@ExperimentalUnsignedTypes
@Composable
fun RtuConnectionScreen(
    rtuType: String,
    state: LiveReadingsViewModel.LiveReadingsState,
    onConnectAgain: () -> Unit
) {
    // Enforced during composition, so a caller that leaves this screen up once readings start
    // crashes the composition instead of showing a blank status.
    if (state == LiveReadingsViewModel.LiveReadingsState.READING_DATA) {
        throw IllegalStateException("Bluetooth Scan Screen shouldn't be visible when reading data")
    }

    // Set Title and Message depending on Bluetooth Status
    val title = when (state) {
        // Only the two failure states get their own titles; every other state, including
        // CONNECTING_BTLE and REQUESTING_CONFIG, falls through to the generic starting title.
        LiveReadingsViewModel.LiveReadingsState.DISCONNECTED_BTLE ->
            stringResource(id = R.string.live_readings_bluetooth_disconnected)
        LiveReadingsViewModel.LiveReadingsState.CONNECTION_FAILED_BTLE ->
            stringResource(id = R.string.live_readings_bluetooth_connection_failed)
        else -> stringResource(id = R.string.starting_live_readings)
    }

    // States not listed here get an empty message, so the Text below still takes up its line
    // height but shows nothing.
    val statusText = when (state) {
        // Both failure states share one retry prompt and differ only in their titles.
        LiveReadingsViewModel.LiveReadingsState.CONNECTION_FAILED_BTLE,
        LiveReadingsViewModel.LiveReadingsState.DISCONNECTED_BTLE ->
            stringResource(R.string.live_readings_please_try_connect_again)
        LiveReadingsViewModel.LiveReadingsState.CONNECTING_BTLE ->
            stringResource(R.string.live_readings_connecting_btle)
        LiveReadingsViewModel.LiveReadingsState.CONNECTED_BTLE ->
            stringResource(R.string.live_readings_connecting_to_rtu)
        LiveReadingsViewModel.LiveReadingsState.REQUESTING_CONFIG ->
            stringResource(R.string.live_readings_requesting_recorder_config)
        else -> ""
    }

    // Setup orientation for device
    when (LocalConfiguration.current.orientation) {
        // Every orientation other than landscape, including an undefined one, gets the portrait
        // layout.
        Configuration.ORIENTATION_LANDSCAPE -> {
            // Both layouts take identical arguments, so an orientation change alters only the
            // arrangement, not the content.
            RtuConnectionLandscapeScreen(
                title = title,
                message = statusText,
                rtuType = rtuType,
                state = state,
                onConnectAgain = onConnectAgain
            )
        }
        else -> {
            RtuConnectionPortraitScreen(
                title = title,
                message = statusText,
                rtuType = rtuType,
                state = state,
                onConnectAgain = onConnectAgain
            )
        }
    }
}

/**
 * Lays the content out side by side: a fixed 290dp image column, a 1dp full-height divider, then
 * the status column in the remaining width.
 */
@Composable
fun RtuConnectionLandscapeScreen(
    title: String,
    message: String,
    rtuType: String,
    state: LiveReadingsViewModel.LiveReadingsState,
    onConnectAgain: () -> Unit
) {
    // fillMaxSize lets the divider and the image box stretch to the full screen height.
    Row(
        Modifier
            .fillMaxSize()
    ) {
        /* Rtu Header Section */
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(290.dp),
            contentAlignment = Alignment.Center
        ) {
            RtuImageView(160f, rtuType)
        }

        /* Divider */
        Spacer(
            Modifier
                .fillMaxHeight()
                .width(1.dp)
                .background(TelogColors.devicePowerOffColor)
        )

        /* Status section */
        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight is valid here only because this call sits inside a Column, so the modifier is
            // built in ColumnScope. The alignment is passed by position to override the centred
            // default, which left-aligns the text and the action in landscape.
            RtuConnectionStatus(
                title,
                message,
                state,
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .weight(0.4f),
                Alignment.Start,
                onConnectAgain
            )
        }
    }
}

/**
 * Stacks the image above the status block, centred horizontally, starting 58dp below the top edge.
 */
@Composable
fun RtuConnectionPortraitScreen(
    title: String,
    message: String,
    rtuType: String,
    state: LiveReadingsViewModel.LiveReadingsState,
    onConnectAgain: () -> Unit
) {
    // Arrangement.Top together with the fixed spacers keeps the vertical positions stable when the
    // message string changes length.
    Column(
        Modifier
            .fillMaxSize()
            .padding(top = 58.dp),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        /* Rtu Header Section */
        RtuImageView(160f, rtuType)

        // Fixed gap between the image and the title block; the column does not space them out on
        // its own.
        Spacer(Modifier.height(32.dp))

        /* Connection Status section */
        RtuConnectionStatus(
            title,
            message,
            state,
            modifier = Modifier
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .fillMaxWidth()
                .weight(0.4f),
            onConnectAgain = onConnectAgain
        )
    }
}

/**
 * Draws the title, the message and a state-dependent action in a single column. The caller
 * supplies background, size and weight through the modifier.
 */
@Composable
fun RtuConnectionStatus(
    title: String,
    message: String,
    state: LiveReadingsViewModel.LiveReadingsState,
    modifier: Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    onConnectAgain: () -> Unit
) {
    // The 16dp padding is chained after the caller's modifiers, so it adds to their insets. In
    // portrait, the text sits 24 + 16 = 40dp in from each edge of the white area.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        Arrangement.Top,
        horizontalAlignment = horizontalAlignment
    ) {
        // Sized for a heading; the 33sp line height keeps two-line titles readable.
        Text(
            text = title,
            fontSize = 24.sp,
            lineHeight = 33.sp
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = message,
            fontSize = 16.sp,
            lineHeight = 24.sp
        )

        // Separates the text from the spinner or button below.
        Spacer(Modifier.height(34.dp))

        // The spinner states match exactly the ones that have progress messages above. Any other
        // state renders no action at all.
        when (state) {
            LiveReadingsViewModel.LiveReadingsState.CONNECTING_BTLE,
            LiveReadingsViewModel.LiveReadingsState.CONNECTED_BTLE,
            LiveReadingsViewModel.LiveReadingsState.REQUESTING_CONFIG -> {
                // Show Loading Progress
                CircularProgressIndicator(
                    Modifier.size(64.dp),
                    strokeWidth = 5.dp
                )
            }
            // onConnectAgain is called on each click, with no debouncing here. Repeated taps rely
            // on the caller and the state change to prevent duplicate attempts.
            LiveReadingsViewModel.LiveReadingsState.CONNECTION_FAILED_BTLE,
            LiveReadingsViewModel.LiveReadingsState.DISCONNECTED_BTLE -> {
                // Show Connect Again button
                Button(
                    onClick = { onConnectAgain() },
                    modifier = Modifier.height(48.dp),
                    shape = RoundedCornerShape(50),
                    border = BorderStroke(
                        1.dp,
                        colorResource(id = R.color.rtu_verify_again_border_color)
                    ),
                    contentPadding = PaddingValues(
                        start = 12.dp,
                        top = 10.dp,
                        end = 12.dp,
                        bottom = 10.dp
                    )
                ) {
                    ConnectAgainButton()
                }
            }
            else -> {}
        }
    }
}

/**
 * Content of the "connect again" button: icon, spacing and label. The icon has an empty
 * description because the text labels the button.
 */
@Composable
private fun RowScope.ConnectAgainButton() {
    // The tint overrides the icon's own colours with the toolbar colour resource.
    Icon(
        painter = painterResource(R.drawable.twowayicon),
        contentDescription = "",
        modifier = Modifier.size(24.dp),
        tint = colorResource(R.color.rtu_wizard_toolbar_bg_color)
    )
    // Uses Material's standard icon-to-label gap, so the button matches other icon buttons.
    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
    // Declared in RowScope, so the icon, the spacer and the label sit in one row inside the
    // Button's content slot.
    Text(
        text = stringResource(R.string.connect_again),
        fontSize = 16.sp
    )
}
