package com.welvavex.unity.ui.alarms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.welvavex.unity.R
import com.welvavex.unity.util.getString2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.ui.unit.sp

/**
 * Each val is created once when its holder object is first used, and the same lambda instance is
 * reused on every recomposition. None of them captures state, so sharing one instance is sound.
 */
internal object ComposableSingletons {

    internal object TelogAlarmDetailsActivityKt {
        val detailsIconLambda: @Composable () -> Unit = {
            Icon(Icons.Filled.ArrowBack, "")
        }
        /**
         * Uses the same string as the reload menu item label, so the icon and the menu entry read
         * alike to accessibility services.
         */
        val reloadIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = getString2(R.string.telemetry_report_reload),
                tint = Color.White
            )
        }
        val viewMeasurementsIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.List,
                contentDescription = getString2(R.string.telemetry_report_view_measurements_title),
                tint = Color.White
            )
        }
        val settingsIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Settings,
                contentDescription = getString2(R.string.settings),
                tint = Color.White
            )
        }
        /**
         * The RowScope receiver matches slots typed RowScope.() -> Unit, where this text is the
         * whole row content.
         */
        val viewMeasurementsMenuItemLambda: @Composable RowScope.() -> Unit = {
            Text(text = getString2(R.string.telemetry_report_view_measurements_title))
        }
        val reloadMenuItemLambda: @Composable RowScope.() -> Unit = {
            Text(text = getString2(R.string.telemetry_report_reload))
        }
        val zoomIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.ZoomIn,
                contentDescription = getString2(R.string.telemetry_report_zoom),
                tint = Color.White
            )
        }
        /**
         * The three zoom labels below share the RowScope shape of the other menu item lambdas.
         */
        val resetZoomMenuItemLambda: @Composable RowScope.() -> Unit = {
            Text(text = getString2(R.string.reset_zoom))
        }
        val lastZoomMenuItemLambda: @Composable RowScope.() -> Unit = {
            Text(text = getString2(R.string.last_zoom))
        }
        val nextZoomMenuItemLambda: @Composable RowScope.() -> Unit = {
            Text(text = getString2(R.string.next_zoom))
        }

        // Retry button content: icon, spacing, then the label
        val retryButtonLambda: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = "Repeat Action",
                modifier = Modifier.size(ButtonDefaults.IconSize)
            )
            Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
            Text(text = getString2(R.string.telog_alarm_retry))
        }
    }

}
