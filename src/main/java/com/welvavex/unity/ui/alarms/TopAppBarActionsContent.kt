package com.welvavex.unity.ui.alarms

import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welvavex.unity.ui.SiteMeasurementViewModelParcel
import org.joda.time.DateTime

/**
 * Renders the top bar actions. Portrait shows only the zoom item and the overflow menu. Landscape
 * shows a time range button, the zoom item, and refresh and list buttons.
 */
class TopAppBarActionsContent(
    private val portrait: Boolean,
    private val zoomMenuItemVisible: Boolean,
    private val activity: TelogAlarmDetailsActivity,
    private val zoomMenuItemExpanded: MutableState<Boolean>,
    private val showOverflow: MutableState<Boolean>,
    private val onReload: () -> Unit,
    private val startDateTime: DateTime,
    private val endDateTime: DateTime
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        if (portrait) {
            if (zoomMenuItemVisible) {
                activity.composeZoomMenuItem(zoomMenuItemExpanded)
            }
            // remember(onReload) keeps the same wrapper lambda across recompositions until
            // onReload changes.
            activity.showOverflowMenuItem(showOverflow, remember(onReload) { { onReload() } })
        } else {
            OutlinedButton(
                modifier = Modifier.padding(end = 8.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                border = BorderStroke(1.dp, Color.Black),
                onClick = { activity.launchTimeRangeActivity() }
            ) {
                // The label shows the current range, and tapping it opens the time range screen.
                Text(text = activity.formatDateRangeFor(startDateTime, endDateTime), color = Color.Black)
            }
            if (zoomMenuItemVisible) {
                activity.composeZoomMenuItem(zoomMenuItemExpanded)
            }
            // The refreshing and error flags are set before onReload runs, so the reload starts
            // with loading shown and no error.
            IconButton(
                onClick = {
                    showOverflow.value = !showOverflow.value
                    activity.refreshing.value = true
                    activity.isError.value = false
                    onReload()
                }, content = { Icon(Icons.Filled.Refresh, contentDescription = null) }
            )
            // A null measurements list makes the extra null rather than an empty array. The result
            // comes back through measurementsActivityResultLauncher.
            IconButton(
                onClick = {
                    showOverflow.value = !showOverflow.value
                    val intent = Intent(activity.applicationContext, TelogMeasurementsActivity::class.java)
                    intent.putExtra("ARG_SITE_ID", activity.siteId)
                    val arrayList = activity.measurements
                    intent.putExtra("MEASUREMENT_IDS", arrayList?.toTypedArray<SiteMeasurementViewModelParcel>() as Array<Parcelable>?)
                    activity.measurementsActivityResultLauncher.launch(intent)
                }, content = { Icon(Icons.Filled.List, contentDescription = null) }
            )
        }
    }
}
