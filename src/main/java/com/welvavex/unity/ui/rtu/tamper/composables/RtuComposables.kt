/*
 * Compose pieces for the RTU tamper screens: a details row showing the RTU picture, serial number
 * and type, a picture with an optional result badge, a title and status block with an optional
 * button, and a status strip pinned to the bottom of a Box. The shared flags isSuccess and
 * verifyCommunicationFailed decide what appears. Success wins over failure for the badge. The
 * progress bar shows only while neither flag is set. The status message is hidden once isSuccess
 * is true. CallStatusBar wraps TamperStatus in a Column because TamperStatus needs a ColumnScope
 * receiver.
 */
package com.welvavex.unity.ui.rtu.tamper.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavex.telog.adapter.DiscoveredBluetoothDevice
import com.welvavex.unity.R
import com.welvavex.unity.ui.BaseFragmentActivity
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.util.getString2

/**
 * Shows the RTU picture beside two label and value pairs. The picture comes from
 * BaseFragmentActivity.getRtuHeaderDrawable using the device's rtuType. It is 200dp square with
 * 16dp of padding above and below, so the row is about 232dp tall. The labels come from
 * getString2, and the values are the device's own fields.
 */
@Composable
fun RtuDetailsView(device: DiscoveredBluetoothDevice) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 🔹 RTU image
        Image(
            painter = painterResource(id = BaseFragmentActivity.getRtuHeaderDrawable(device.rtuType)),
            contentDescription = "RTU Image",
            modifier = Modifier
                .padding(vertical = 16.dp)
                .width(200.dp)
                .height(200.dp),
            contentScale = ContentScale.Fit
        )
        // Device labels
        Column(
            modifier = Modifier.padding(start = 16.dp), // Spacing between image and text
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ---------------- SERIAL NUMBER ----------------
            Text(
                text = getString2(R.string.rtu_serial_number),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                color = TelogColors.greyBlue
            )
            Text(
                text = device.serialNumber,
                fontSize = 16.sp,
                color = Color.Black
            )
            // Only this spacer separates the serial-number pair from the type pair.
            Spacer(modifier = Modifier.height(24.dp))
            // ---------------- TYPE ----------------
            Text(
                text = getString2(R.string.rtu_type),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                color = TelogColors.greyBlue
            )
            Text(
                text = device.rtuType,
                fontSize = 16.sp,
                color = Color.Black
            )
        }
    }
}

/**
 * Draws the RTU picture in a size by size dp box, with an optional circular badge centred on top
 * because the badge is drawn after the picture. The badge is 35% of size and its icon is 26%. For
 * example, size 100 gives a 35dp circle holding a 26dp icon.
 */
@Composable
fun RtuImageView(
    size: Float,
    rtuType: String,
    isSuccess: Boolean = false,
    verifyCommunicationFailed: Boolean = false
) {
    Box(
        modifier = Modifier
            .height(size.dp)
            .width(size.dp),
        contentAlignment = Alignment.Center
    ) {
        // ✅ SAME image as RtuDetailsView
        Image(
            painter = painterResource(
                id = BaseFragmentActivity.getRtuHeaderDrawable(rtuType)
            ),
            contentDescription = "RTU Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        // isSuccess is checked first, so if both flags are true only the success badge appears. If
        // neither flag is true, no badge is drawn.
        if (isSuccess) {
            // ✅ Success badge
            Box(
                modifier = Modifier
                    .size((size * 0.35f).dp) // badge size
                    .clip(CircleShape)
                    .background(TelogColors.teal),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = "Success Badge",
                    tint = Color.White,
                    modifier = Modifier.size((size * 0.26f).dp)
                )
            }
        } else if (verifyCommunicationFailed) {
            // ❌ Error badge
            Box(
                modifier = Modifier
                    .size((size * 0.35f).dp) // badge size
                    .clip(CircleShape)
                    .background(TelogColors.greyShade),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Error,
                    contentDescription = "Error Badge",
                    tint = Color.White,
                    modifier = Modifier.size((size * 0.26f).dp)
                )
            }
        }
    }
}

/**
 * Emits its children straight into the caller's layout with no container of its own, so they stack
 * only when called inside a Column. The title uses Color.Unspecified, which leaves its colour to
 * the surrounding text style. onButtonClick defaults to doing nothing.
 */
@Composable
fun TamperMessageView(
    status: String,
    title: String,
    verifyCommunicationFailed: Boolean = false,
    horizontalPadding: Dp = 36.dp,
    onButtonClick: () -> Unit = {}
) {
    Text(
        text = title,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 33.sp,
        color = Color.Unspecified
    )
    Spacer(modifier = Modifier.height(9.dp))

    // The status text is centred across the full width, less horizontalPadding on each side (36dp
    // by default).
    Text(
        text = status,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
        modifier = Modifier
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth()
    )
    Spacer(modifier = Modifier.height(16.dp))

    // The button and its trailing spacer appear only after verification has failed, so no extra
    // gap is left when they are hidden.
    if (verifyCommunicationFailed) {
        // ---------------- OUTLINED BUTTON ----------------

        OutlinedButton(
            onClick = {
                onButtonClick.invoke()
            },
            border = BorderStroke(1.dp, TelogColors.blue), // Outline color
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
            content = {
                Text("Continue with unverified RTU")
            }
        )
        Spacer(modifier = Modifier.height(16.dp))

    }
}

/**
 * The ColumnScope receiver is required for align(CenterHorizontally). The height of 50dp is
 * applied before the 16dp bottom padding, so the content and the white background fill only the
 * upper 34dp. That 34dp matches Material's 4dp progress bar, the 6dp spacer and one 24sp text line
 * at the default font scale.
 */
@Composable
fun ColumnScope.TamperStatus(
    isSuccess: Boolean,
    verifyCommunicationFailed: Boolean,
    callStatusMessage: String
) {
    Column(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .fillMaxWidth()
            .height(50.dp)
            .padding(bottom = 16.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Center
    ) {
        // There are three states. In progress (neither flag set) shows the bar and the message.
        // Failed shows the message only. Success leaves the strip empty.
        if (!isSuccess && !verifyCommunicationFailed) {
            LinearProgressIndicator(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                color = TelogColors.blue
            )
        }
        if (!isSuccess) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = callStatusMessage,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp
            )
        }
    }
}

/**
 * The call status strip laid over the bottom of a tamper screen's Box, above the screen's list.
 */
@Composable
fun BoxScope.CallStatusBar(
    isSuccess: Boolean,
    verifyCommunicationFailed: Boolean,
    callStatusMessage: String
) {
    // align(BottomCenter) comes from the enclosing BoxScope. The Column supplies the ColumnScope
    // that TamperStatus needs.
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
    ) {
        TamperStatus(isSuccess, verifyCommunicationFailed, callStatusMessage)
    }
}
