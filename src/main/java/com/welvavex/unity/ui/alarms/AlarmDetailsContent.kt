package com.welvavex.unity.ui.alarms

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.R
import com.welvavex.unity.util.getStringFormatted
import com.welvavex.unity.ws.telog.TelogAlarm

/**
 * Renders the expanded alarm block: type, title, activation time and deactivation time, all in
 * white.
 */
internal class AlarmDetailsContent(
    private val alarm: TelogAlarm
) {

    @Composable
    fun drawAlarmDetails(
        animatedScope: AnimatedVisibilityScope
    ) {

        // Horizontal inset only; vertical gaps come from the 8 dp spacers between lines.
        Column(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp,
                ),
        ) {
            Text(
                text = alarm.alarmType.toString(),
                fontSize = 16.sp,
                lineHeight = 22.sp,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(8.dp))
            // toString() turns a null title into the text "null" instead of throwing.
            Text(
                text = alarm.title.toString(),
                fontWeight = FontWeight.Bold,
                fontSize = 22.sp,
                lineHeight = 34.sp,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A blank formatted time is shown as "--", so the label never ends with an empty
            // value.
            Text(
                text = getStringFormatted(R.string.telog_alarm_activation_time,
                    DateTimeUtils.getInstance().getLongDateTimeString(alarm.activationTime)
                        .ifBlank { "--" }
                ),
                fontSize = 16.sp,
                lineHeight = 22.sp,
                color = Color.White
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Same "--" fallback as the activation time.
            Text(
                text = getStringFormatted(R.string.telog_alarm_deactivation_time,
                    DateTimeUtils.getInstance().getLongDateTimeString(alarm.deactivationTime)
                        .ifBlank { "--" }
                ),
                fontSize = 16.sp,
                lineHeight = 22.sp,
                color = Color.White
            )
        }
    }
}
