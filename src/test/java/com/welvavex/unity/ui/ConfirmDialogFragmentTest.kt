package com.welvavex.unity.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.welvavex.util.android.ActivityTrackingApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The toolkit's confirm dialog, shown as DialogHelper shows it; its button results reach EventBus subscribers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ConfirmDialogFragmentTest {

    private val events = mutableListOf<DialogEvent<*>>()

    @Subscribe fun onConfirm(event: ConfirmDialogEvent<*>) { events.add(event) }
    @Subscribe fun onCancel(event: GenericDialogCancelEvent<*>) { events.add(event) }
    @Subscribe fun onNeutral(event: NeutralDialogEvent<*>) { events.add(event) }

    @Before fun register() = EventBus.getDefault().register(this)

    private fun show(finishOnDismiss: Boolean): Pair<FragmentActivity, AlertDialog> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val extras = Bundle().apply { putString("k", "v") }
        ConfirmDialogFragment.newInstance("DELETE_TAG", 42L, extras, "Delete", "Delete it?", "OK", "Later", "Cancel",
            true, finishOnDismiss, 0).show(activity.supportFragmentManager, "DELETE_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        return activity to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test fun okButtonDeliversOneConfirmEventWithTagArgAndExtras() {
        val (_, dialog) = show(false)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dismiss that follows the click must not add a cancel event.
        assertEquals(1, events.size)
        val event = events[0]
        assertTrue(event is ConfirmDialogEvent<*>)
        assertEquals("DELETE_TAG", event.tag)
        assertEquals(42L, event.arg)
        assertEquals("v", event.extras.getString("k"))
    }

    @Test fun closingWithoutAButtonPostsCancelAndFinishesWhenAsked() {
        val (activity, dialog) = show(true)
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(DialogEvent.Type.Cancel), events.map { it.type })
        assertTrue(activity.isFinishing)
    }

    @Test fun middleButtonPostsNeutral() {
        val (activity, dialog) = show(false)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(DialogEvent.Type.Neutral), events.map { it.type })
        assertTrue(!activity.isFinishing)
    }

    /** A rotation tears the dialog's view down and shows it again: that is no closing, so no Cancel and no finish. */
    @Test fun rotatingWhileTheDialogShowsPostsNoCancelAndKeepsTheScreen() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ConfirmDialogFragment.newInstance("DELETE_TAG", 42L, null, "Delete", "Delete it?", "OK", null, "Cancel",
            true, true, 0).show(screen.get().supportFragmentManager, "DELETE_TAG")
        shadowOf(Looper.getMainLooper()).idle()
        val before = screen.get()
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<DialogEvent<*>>(), events)
        assertTrue(!before.isFinishing)
    }
}
