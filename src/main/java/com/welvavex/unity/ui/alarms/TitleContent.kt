package com.welvavex.unity.ui.alarms

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welvavex.unity.ws.telog.TelogAlarm

/**
 * Compact bold title for the app bar, shown whenever the full details block is hidden or in
 * landscape.
 */
internal class TitleContent(
    private val alarm: TelogAlarm
) {

    @Composable
    fun drawTitle(
        animatedScope: AnimatedVisibilityScope
    ) {
        Text(
            text = alarm.title.toString(),
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp
        )
    }
}
