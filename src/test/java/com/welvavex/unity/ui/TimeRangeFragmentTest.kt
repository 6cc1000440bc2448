package com.welvavex.unity.ui

import android.os.Looper
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import com.welvavex.common.util.DateTimeUtils
import com.welvavex.unity.R
import com.welvavex.util.android.ActivityTrackingApplication
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The telemetry report's time range: presets are counted back from the launch time and checked to match the range. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class TimeRangeFragmentTest {

    /** The platform installs the date formatter at start (AndroidPlatform, not in the build yet): a plain one here. */
    @Before fun formatter() = DateTimeUtils.setInstance(object : DateTimeUtils() {
        override fun formatDate(date: java.util.Date) = java.text.SimpleDateFormat("yyyy-MM-dd").format(date)
        override fun formatTime(date: java.util.Date) = java.text.SimpleDateFormat("HH:mm").format(date)
        override fun formatRelative(date: java.util.Date) = formatDate(date)
    })

    private fun open(start: DateTime?, end: DateTime?, preset: Int): TimeRangeFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TimeRangeFragment.newInstance(start, end, preset)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test fun presetGivenAtOpeningSetsTheRangeAndChecksItsButton() {
        val fragment = open(null, null, 72)
        val launch = fragment.launchDateTime!!
        assertEquals(launch, fragment.endDateTime)
        assertEquals(launch.minusHours(72), fragment.startDateTime)
        val view = fragment.requireView()
        assertTrue(view.findViewById<CompoundButton>(R.id.last_3_days).isChecked)
        assertTrue(!view.findViewById<CompoundButton>(R.id.custom).isChecked)
    }

    @Test fun choosingAPresetMovesTheStartBackFromTheLaunchTime() {
        val end = DateTime.now().minusDays(2)
        val fragment = open(end.minusDays(1), end, 0)
        val view = fragment.requireView()
        assertTrue(view.findViewById<CompoundButton>(R.id.custom).isChecked)
        view.findViewById<CompoundButton>(R.id.last_3_hours).performClick()
        val launch = fragment.launchDateTime!!
        assertEquals(launch, fragment.endDateTime)
        assertEquals(launch.minusHours(3), fragment.startDateTime)
        assertTrue(view.findViewById<CompoundButton>(R.id.last_3_hours).isChecked)
        assertTrue(!view.findViewById<CompoundButton>(R.id.custom).isChecked)
    }
}
