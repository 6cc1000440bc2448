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
import e1.r_2
import g0.a_2
import h0.b_2
import h0.l_2
import h0.m_2
import h0.p_2
import h0.s_2

/**
 * Each val is created once when its holder object is first used, and the same lambda instance is
 * reused on every recomposition. None of them captures state, so sharing one instance is sound.
 */
internal object ComposableSingletons {

    internal object TelogAlarmsFragmentKt {
        /**
         * Strings in these lambdas are looked up each time the lambda runs, not when the object is
         * initialized.
         */
        val alarmsFragmentIconLambda: @Composable () -> Unit = {
            Icon(m_2.a(a_2.a_3.a), "")
        }
    }

    internal object TelogAlarmsFilterActivityKt {
        /**
         * Same font size and weight as the time range title.
         */
        val filterTitleLambda: @Composable () -> Unit = {
            Text(
                text = getString2(R.string.telog_alarms_filter_title),
                fontSize = r_2.d(20),
                fontWeight = FontWeight.c()
            )
        }
        val filterIconLambda: @Composable () -> Unit = {
            Icon(b_2.a(a_2.a_3.a), "")
        }
    }

    internal object TelogAlarmDetailsActivityKt {
        val detailsIconLambda: @Composable () -> Unit = {
            Icon(b_2.a(a_2.a_3.a), "")
        }
        /**
         * Uses the same string as the reload menu item label, so the icon and the menu entry read
         * alike to accessibility services.
         */
        val reloadIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = m_2.a(a_2.a.a()),
                contentDescription = getString2(R.string.telemetry_report_reload),
                tint = Color.k()
            )
        }
        val viewMeasurementsIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = p_2.a(a_2.a.a()),
                contentDescription = getString2(R.string.telemetry_report_view_measurements_title),
                tint = Color.k()
            )
        }
        val settingsIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = l_2.a(a_2.a.a()),
                contentDescription = getString2(R.string.settings),
                tint = Color.k()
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
                imageVector = s_2.a(a_2.a.a()),
                contentDescription = getString2(R.string.telemetry_report_zoom),
                tint = Color.k()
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
                imageVector = m_2.a(a_2.a_3.a),
                contentDescription = "Repeat Action",
                modifier = Modifier.size(ButtonDefaults.IconSize)
            )
            Spacer(modifier = Modifier.size(ButtonDefaults.IconSpacing))
            Text(text = getString2(R.string.telog_alarm_retry))
        }
    }

}
