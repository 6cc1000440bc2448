/*
 * Shows a review step that places the found recorder's details next to a two-line confirmation
 * prompt, arranged according to the device's current orientation. RecorderReviewScreen reads the
 * configuration and passes the same device to either the portrait or the landscape layout. Both
 * layouts reuse RtuDetailsView and RtuConfirmationMessage, so only the arrangement differs between
 * them.
 */
package com.welvavex.unity.ui.rtu.wizard

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.R
import com.welvavex.unity.ui.rtu.tamper.composables.RtuDetailsView
import com.welvavex.unity.ui.rtu.theme.blueLight
import com.welvavex.unity.ui.rtu.theme.greySoft
import com.welvavex.unity.util.getString

@Composable
fun RecorderReviewScreen(device: DiscoveredBluetoothDevice) {
    // Reading LocalConfiguration makes this recompose when the orientation changes, so rotating
    // the device swaps layouts; any value other than portrait, including square or undefined,
    // falls through to the landscape layout.
    when (LocalConfiguration.current.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> RecorderReviewPortraitScreen(device)
        else -> RecorderReviewLandscapeScreen(device)
    }
}

@Composable
private fun RecorderReviewPortraitScreen(device: DiscoveredBluetoothDevice) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The Column is pinned to the top of the full-size Box, so its Center arrangement only
        // affects spacing within the Column's own wrapped height.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .align(Alignment.TopCenter)
        ) {
            Spacer(modifier = Modifier.height(48.dp))
            RtuDetailsView(device)
            Spacer(modifier = Modifier.height(48.dp))
            // The 16dp horizontal inset matches the message's 16dp padding, so the divider lines
            // up with the text below it.
            Divider(
                color = greySoft,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            Spacer(modifier = Modifier.height(16.dp))
            RtuConfirmationMessage()
        }
    }
}

@Composable
private fun RecorderReviewLandscapeScreen(device: DiscoveredBluetoothDevice) {
    Row(
        modifier = Modifier.fillMaxSize()
    ) {
        // The left pane has a fixed 360dp width, and its Bottom arrangement pushes the details to
        // the lower edge.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(360.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            RtuDetailsView(device)
        }

        // This 1dp full-height spacer with a grey background acts as a vertical divider, in the
        // same colour as the portrait Divider.
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
                .background(greySoft)
        )

        // Because fillMaxSize comes after the fixed-width siblings in the Row, this Box takes the
        // remaining width.
        Box(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxSize()
        ) {
            RtuConfirmationMessage()
        }
    }
}

@Composable
private fun RtuConfirmationMessage() {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both texts share blueLight; the heading is 18sp bold and the body is 14sp regular.
        Text(
            text = R.string.rtu_is_your_rtu.getString(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = blueLight
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = R.string.rtu_make_sure_content.getString(),
            fontSize = 14.sp,
            color = blueLight
        )
    }
}
