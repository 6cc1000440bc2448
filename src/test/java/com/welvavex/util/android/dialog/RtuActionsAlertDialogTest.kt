package com.welvavex.util.android.dialog

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welvavex.unity.R
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The RTU action alert: its texts, the dormant-mode checkbox, and which callback a button calls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class RtuActionsAlertDialogTest {

    private val calls = mutableListOf<String>()
    private val callback = object : RtuActionsAlertDialog.ButtonCallback {
        override fun onButton1() { calls += "1" }
        override fun onButton2() { calls += "2" }
        override fun onCancel() { calls += "cancel" }
    }

    private fun show(showDormant: Boolean, button1: String): Pair<RtuActionsAlertDialog, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RtuActionsAlertDialog.newInstance("Uninstall", "Remove the RTU?", button1, "Confirm", showDormant)
        dialog.setCallback(callback)
        dialog.show(activity.supportFragmentManager, RtuActionsAlertDialog.logTag)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog to dialog.dialog!!.window!!.decorView
    }

    @Test fun dormantCheckboxStartsCheckedAndItsStateReachesTheCaller() {
        val (dialog, view) = show(showDormant = true, button1 = "")
        assertEquals("Uninstall", view.findViewById<TextView>(R.id.title_text_view).text.toString())
        assertEquals("Remove the RTU?", view.findViewById<TextView>(R.id.message_text_view).text.toString())
        assertEquals(View.INVISIBLE, view.findViewById<Button>(R.id.button1).visibility)
        val dormant = view.findViewById<CheckBox>(R.id.cb_enable_dormant)
        assertEquals(View.VISIBLE, dormant.visibility)
        assertTrue(dialog.isDormantModeChecked)
        dormant.performClick()
        assertFalse(dialog.isDormantModeChecked)
        view.findViewById<Button>(R.id.button2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("2"), calls)
        assertFalse(dialog.dialog?.isShowing ?: false)
    }

    @Test fun hiddenCheckboxReadsFalseAndCancelCallsOnCancel() {
        val (dialog, view) = show(showDormant = false, button1 = "New site")
        assertEquals(View.GONE, view.findViewById<CheckBox>(R.id.cb_enable_dormant).visibility)
        assertFalse(dialog.isDormantModeChecked)
        assertEquals("New site", view.findViewById<Button>(R.id.button1).text.toString())
        view.findViewById<Button>(R.id.cancel_button).performClick()
        assertEquals(listOf("cancel"), calls)
    }
}
