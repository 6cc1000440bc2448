package com.welvavex.common.util

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The alert screen: it shows the alert the intent describes, and OK opens the follow-on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class AlertActivityTest {

    private fun intent() = Intent(RuntimeEnvironment.getApplication(), AlertActivity::class.java)
        .putExtra("EXTRA_TITLE", "Survey failed")
        .putExtra("EXTRA_MESSAGE", "The receiver lost its fix.")
        .putExtra("EXTRA_OK_TEXT", "Settings")
        .putExtra("EXTRA_CANCEL_TEXT", "Close")

    private fun shownAlert(): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test fun okStartsTheFollowOnActivityWithItsExtrasAndFinishes() {
        val extras = Bundle().apply { putString("k", "v") }
        val controller = Robolectric.buildActivity(AlertActivity::class.java, intent()
            .putExtra("EXTRA_ACTION", FragmentActivity::class.java)
            .putExtra("EXTRA_FLAGS", Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("EXTRA_EXTRAS", extras)).setup()
        val alert = shownAlert()
        assertTrue(alert.isShowing)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(FragmentActivity::class.java.name, started.component!!.className)
        assertEquals("v", started.getStringExtra("k"))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(controller.get().isFinishing)
    }

    @Test fun returningToTheAlertShowsItOnce() {
        Robolectric.buildActivity(AlertActivity::class.java, intent()).setup().pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test fun cancelFinishesWithoutStartingAnything() {
        val controller = Robolectric.buildActivity(AlertActivity::class.java, intent()
            .putExtra("EXTRA_ACTION", FragmentActivity::class.java)).setup()
        shownAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        assertTrue(controller.get().isFinishing)
    }
}
