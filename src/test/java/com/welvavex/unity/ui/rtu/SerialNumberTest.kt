package com.welvavex.unity.ui.rtu

import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.ui.rtu.wizard.WizardActivity
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.TelogRtuDownloadTask
import com.welvavex.unity.ws.telog.TelogUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubs.telog.TelogServer

/**
 * Adding an RTU by its serial number (the map's "new RTU" action opens SerialNumberActivity with
 * the RTU classification current): typed by hand, a serial the synced RTUs already hold is refused
 * with no Next; a new one goes on to the commissioning wizard in manual mode.
 */
@RunWith(RobolectricTestRunner::class)
class SerialNumberTest {

    private var server: TelogServer? = null
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    @After fun signOut() = TelogUser.close(screens, server)

    @Test fun aKnownSerialIsRefusedAndANewOneOpensTheWizard() {
        server = TelogUser.signIn()
        TelogUser.classifications()
        TelogRtuDownloadTask(TelogUser.USER_ID).runSynchronously()
        State.getInstance().setCurrentClassificationId(TelogUser.RTU_CLASSIFICATION_ID)
        SyncService.loggedIn = true // signed in: the screen is not sent back to the sign-in

        val screen = Robolectric.buildActivity(SerialNumberActivity::class.java).also { screens += it }.setup().get()
        val manual = screen.getString(R.string.tampering_a_call_manually)
        ComposeScreen.await("the add modes") { ComposeScreen.texts(screen).takeIf { manual in it } }
        ComposeScreen.click(screen, manual)

        ComposeScreen.type(screen, "31001")
        val known = screen.getString(R.string.rtu_error_already_added)
        val texts = ComposeScreen.await("the refusal") { ComposeScreen.texts(screen).takeIf { known in it } }
        assertFalse(screen.getString(R.string.rtu_next) in texts)

        ComposeScreen.type(screen, " 31077 ")
        val next = screen.getString(R.string.rtu_next)
        ComposeScreen.await("the Next button") { ComposeScreen.texts(screen).takeIf { next in it } }
        ComposeScreen.click(screen, next)

        val wizard = shadowOf(screen).nextStartedActivity
        assertEquals(WizardActivity::class.java.name, wizard.component!!.className)
        assertEquals("31077", wizard.getStringExtra("EXTRA_RECORDER_SERIAL_NUMBER"))
        assertFalse(wizard.getBooleanExtra("EXTRA_IS_BLUETOOTH_MODE", true))
        assertEquals(true, wizard.getBooleanExtra("EXTRA_IS_ADD_WORKFLOW", false))
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
