package com.welvavex.unity.ui.alarms

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.welvavex.unity.R
import com.welvavex.unity.telog.TelogAlarmsFilterItem
import com.welvavex.unity.ui.rtu.ComposeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.time.Duration
import java.util.Locale

/**
 * The alarm list's filter screen, opened as the list's filter button opens it (the list's filter
 * items in the intent): the status item's dialog, Inactive unticked and saved, the status row then
 * counts one option, and back hands the caller a status filter of the active alarms only.
 */
@RunWith(RobolectricTestRunner::class)
class TelogAlarmsFilterTest {

    private var screen: ActivityController<TelogAlarmsFilterActivity>? = null

    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    @After fun close() {
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test fun untickingInactiveLeavesAStatusFilterOfTheActiveAlarms() {
        // the extras as Android hands them over: a copy of the list's items
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(ArrayList(TelogAlarmsViewModel.filterItems)) } }
        val items = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).readObject()
        val intent = Intent(RuntimeEnvironment.getApplication(), TelogAlarmsFilterActivity::class.java)
            .putExtra("TELOG_ALARM_FILTER_ITEMS", items as ArrayList<*>)
        screen = Robolectric.buildActivity(TelogAlarmsFilterActivity::class.java, intent).setup()
        val activity = screen!!.get()

        val status = activity.getString(R.string.telog_alarms_filter_option_status)
        ComposeScreen.await("the filter items") { ComposeScreen.texts(activity).takeIf { status in it } }
        ComposeScreen.click(activity, status)
        val inactive = activity.getString(R.string.alarm_status_inactive)
        ComposeScreen.await("the status options") { ComposeScreen.dialogTexts().takeIf { inactive in it } }
        ComposeScreen.clickInDialog(inactive)
        ComposeScreen.clickInDialog(activity.getString(R.string.save).uppercase(Locale.getDefault()))
        ComposeScreen.await("the closed dialog") { ComposeScreen.dialogTexts().takeIf { it.isEmpty() } }
        // the status row shows the saved filter: one option
        ComposeScreen.await("the status row's count") { ComposeScreen.texts(activity).takeIf { "(1)" in it } }
        ComposeScreen.clickDescribed(activity, "")

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertTrue(result.getBooleanExtra("TELOG_ALARM_IS_FILTER_APPLIED", false))
        @Suppress("UNCHECKED_CAST")
        val filters = result.getSerializableExtra("TELOG_ALARM_FILTER_ITEMS") as ArrayList<TelogAlarmsFilterItem>
        assertEquals(TelogAlarmsViewModel.filterItems.size, filters.size)
        assertEquals("1", filters[1].selectedIds) // the status item: active (1) only
    }
}
