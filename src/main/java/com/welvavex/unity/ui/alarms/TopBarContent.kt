package com.welvavex.unity.ui.alarms

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welvavex.unity.ui.rtu.theme.TelogColors
import com.welvavex.unity.ws.telog.TelogAlarm
import org.joda.time.DateTime

/**
 * Wraps the top app bar in a blue column and picks the landscape or portrait layout from the
 * current orientation.
 */
class TopBarContent(
    private val configuration: Configuration,
    private val activity: TelogAlarmDetailsActivity,
    private val alarm: TelogAlarm,
    private val startDateTime: DateTime,
    private val endDateTime: DateTime,
    private val zoomMenuItemVisible: Boolean,
    private val onReload: () -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // rememberSaveable keeps the overflow and zoom menu open states across configuration
        // changes such as rotation.
        val showOverflow = rememberSaveable { mutableStateOf(false) }
        val zoomMenuItemExpanded = rememberSaveable { mutableStateOf(false) }
        Column(
            modifier = Modifier.background(TelogColors.blueLight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any orientation other than landscape, including undefined, gets the portrait bar.
            // Only the portrait bar receives expanded.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.composeLandscapeTopAppBar(
                    alarm,
                    startDateTime,
                    endDateTime,
                    showOverflow,
                    zoomMenuItemVisible,
                    zoomMenuItemExpanded
                ) {
                    onReload()
                }
            } else {
                activity.composePortraitTopAppBar(
                    alarm,
                    showOverflow,
                    expanded,
                    startDateTime,
                    endDateTime,
                    zoomMenuItemVisible,
                    zoomMenuItemExpanded
                ) {
                    onReload()
                }
            }
        }
    }
}
