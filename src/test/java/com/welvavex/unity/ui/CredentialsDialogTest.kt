package com.welvavex.unity.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.welvavex.unity.R
import com.welvavex.unity.ServiceEvent
import com.welvavex.unity.data.Credentials
import com.welvavex.util.android.ActivityTrackingApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The password prompt: the password typed for the stored user goes out as a ServiceEvent with that user's other details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class CredentialsDialogTest {

    private val events = mutableListOf<ServiceEvent>()

    @Subscribe fun onService(event: ServiceEvent) { events.add(event) }

    @Before fun register() = EventBus.getDefault().register(this)

    @Test fun theTypedPasswordIsPostedWithTheUsersOtherDetails() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val stored = Credentials("alice", "expired", "org-7", true, "alice@org.example", "tok")
        CredentialsDialog.newInstance(stored, 42L, "REAUTH").show(activity.fragmentManager, "REAUTH")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Enter the password for alice", shadowOf(dialog).title)
        dialog.findViewById<EditText>(R.id.password).setText("s3cret")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val event = events.single()
        assertEquals("REAUTH", event.tag)
        assertEquals(42L, event.eventData)
        val sent = event.credentials!!
        assertEquals("s3cret", sent.password)
        assertEquals(listOf("alice", "org-7", "alice@org.example", "tok"), listOf(sent.username, sent.tenant, sent.ssoUsername, sent.supportToken))
        assertTrue(sent.isSsoEnabled)
        assertFalse(dialog.isShowing)
    }
}
