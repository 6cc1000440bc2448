package com.welvavex.unity.ui.rtu.templates

import android.app.Activity
import com.welvavex.unity.R
import com.welvavex.unity.ui.RtuActionsTest
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.telog.TelogUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * Applying a configuration template to a synced RTU against the Telog server stand-in: the "Apply a
 * template" action of the RTU's detail screen (the workflow of RtuActionsTest; AndroidFormManager.onReset)
 * fetches the recorder and the templates of its product and opens the template screen; choosing the
 * template, Next, keeping the RTU's own channels and sensors on their page, then Apply copies the rest of
 * the template's configuration onto the recorder and closes the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class RtuTemplateTest {

    private lateinit var telog: TelogServer
    private lateinit var platform: PlatformServer
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    @After fun close() {
        TelogUser.closeScreens(screens)
        platform.close()
        telog.close()
    }

    /** The template screen, opened through recorder 31001's "Apply a template" action. */
    private fun templateScreen(): RtuTemplateActivity {
        TelogUser.startServers(RtuActionsTest.workflow).let { telog = it.first; platform = it.second }
        val detail = RtuActionsTest.rtuDetail(platform, "31001", screens)
        RtuActionsTest.pickAction(detail, "Apply a template")
        val intent = ComposeScreen.await("the template screen's start") { shadowOf(detail).nextStartedActivityForResult }.intent

        return Robolectric.buildActivity(RtuTemplateActivity::class.java, intent).also { screens += it }.setup().get()
    }

    @Test fun aChosenTemplateIsCopiedOntoTheRecorderKeepingItsChannels() {
        val screen = templateScreen()
        val channels = screen.getString(R.string.rtu_template_channels_and_sensors)
        for (button in listOf("Pressure template", screen.getString(R.string.rtu_next), channels, screen.getString(R.string.rtu_template_keep))) {
            ComposeScreen.await(button) { ComposeScreen.texts(screen).takeIf { button in it } }
            ComposeScreen.click(screen, button)
        }
        ComposeScreen.clickDescribed(screen, "") // back to the settings
        val apply = screen.getString(R.string.apply)
        ComposeScreen.await(apply) { ComposeScreen.texts(screen).takeIf { apply in it } }
        ComposeScreen.click(screen, apply)
        ComposeScreen.await("the applied template") { screen.takeIf { it.isFinishing } }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val recorder = TelogUser.read(telog, "/api/recorders/31001")
        assertEquals(60, recorder.path("callInTime").asInt())
        assertTrue(recorder.path("pendingChanges").asBoolean())
        // its own three channels (the template has two), the pressure channel's range its own
        val kept = TelogUser.read(telog, "/api/recorders/31001/channels")
        assertEquals(listOf(3, 2), listOf(kept.size(), kept.first { it.path("id").asInt() == 1 }.path("range").asInt()))
    }

    /** The Disable switch of the communications page leaves the template's impulse settings as they are. */
    @Test fun disableOnTheCommunicationsPageKeepsTheImpulse() {
        val screen = templateScreen()
        val communications = screen.getString(R.string.rtu_template_communications)
        for (button in listOf("Pressure template", screen.getString(R.string.rtu_next), communications)) {
            ComposeScreen.await(button) { ComposeScreen.texts(screen).takeIf { button in it } }
            ComposeScreen.click(screen, button)
        }
        ComposeScreen.await("the disable switch") { ComposeScreen.texts(screen).takeIf { screen.getString(R.string.rtu_template_disable) in it } }
        ComposeScreen.toggleFirst(screen)
        ComposeScreen.clickDescribed(screen, "") // back to the settings
        val apply = screen.getString(R.string.apply)
        ComposeScreen.await(apply) { ComposeScreen.texts(screen).takeIf { apply in it } }
        ComposeScreen.click(screen, apply)
        ComposeScreen.await("the applied template") { screen.takeIf { it.isFinishing } }

        // the template's second channel has its impulse available
        val options = TelogUser.read(telog, "/api/recorders/31001?include=configoptions", true).path("linked").path("configoptions")
        assertTrue(options.findValues("impulseAvailable").any { it.asBoolean() })
    }
}
