package com.welvavex.unity.ui.rtu.tamper

import android.content.Intent
import com.welvavex.unity.R
import com.welvavex.unity.ui.RtuActionsTest
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperActivity
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ProcessState
import com.welvavex.unity.ui.rtu.tamper.manual.ManualTamperViewModel.ResponseState
import com.welvavex.unity.ui.rtu.wizard.WizardActivity
import com.welvavex.unity.ws.telog.TelogUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.platform.PlatformServer
import stubs.telog.TelogServer

/**
 * Adding an RTU without Bluetooth against the Telog server stand-in: the commissioning wizard (dormant
 * mode asked for) opens the manual tamper screen, which makes the recorder pending with dormant
 * mode, polls its call status (none yet: 404) until the RTU calls in, then shows the result.
 */
@RunWith(RobolectricTestRunner::class)
class ManualTamperTest {

    private var server: TelogServer? = null

    /** The screen's tamper animation never ends: frames come at the clock's pace, not as fast as they can. */
    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    private val screens = mutableListOf<ActivityController<*>>()

    private var platform: PlatformServer? = null

    /** Closed screens end their animation. */
    @After fun signOut() {
        TelogUser.close(screens, server)
        platform?.close()
    }

    @Test fun aNewRtusFirstCallEndsTheAddFlowAndTheServerHoldsItDormant() {
        server = TelogUser.signIn()
        // the add flow's wizard, opened as SerialNumberActivity opens it in manual mode: its last
        // step asks for dormant mode, then opens the tamper screen
        val serialNumberExtras = Intent(RuntimeEnvironment.getApplication(), WizardActivity::class.java)
            .putExtra("EXTRA_RECORDER_TYPE", "")
            .putExtra("EXTRA_IS_BLUETOOTH_MODE", false)
            .putExtra("EXTRA_RECORDER_SERIAL_NUMBER", "31009")
            .putExtra("EXTRA_IS_ADD_WORKFLOW", true)
        val wizard = Robolectric.buildActivity(WizardActivity::class.java, serialNumberExtras).also { screens += it }.setup().get()
        ComposeScreen.await("the wizard's dormant mode step") { ComposeScreen.texts(wizard).takeIf { wizard.getString(R.string.enable_dormant_mode) in it } }
        ComposeScreen.toggleFirst(wizard)
        ComposeScreen.click(wizard, wizard.getString(R.string.rtu_next))
        val intent = shadowOf(wizard).nextStartedActivity
        assertEquals(ManualTamperActivity::class.java.name, intent.component!!.className)

        val (activity, model) = openPolling(intent)

        server!!.recorderCalls("31009", 1, "Call completed")
        ComposeScreen.await("the end of the tamper") { model.processStateFlow.value.takeIf { it == ProcessState.SUCCESS } }

        // the screen shows it once Compose has redrawn
        val done = activity.getString(R.string.rtu_added_successfully_and_put_to_dormant_mode)
        val texts = ComposeScreen.await("the success text") { ComposeScreen.texts(activity).takeIf { done in it } }
        assertTrue(texts.contains(activity.getString(R.string.rtu_done)))
        // the dormant mode the screen asked for reached the recorder with its first call
        assertTrue(TelogUser.read(server!!, "/api/recorders/31009").path("isDormant").asBoolean())
    }

    /** A tamper of an installed RTU from its work order's "Tamper a call" action, "tamper manually" chosen, that reports no calls ends as failed. */
    @Test fun aTamperCallThatReportsNoCallsFails() {
        TelogUser.startServers(RtuActionsTest.workflow).let { server = it.first; platform = it.second }
        val detail = RtuActionsTest.rtuDetail(platform!!, "31002", screens)
        RtuActionsTest.pickAction(detail, "Tamper a call")
        RtuActionsTest.answerAction(detail, R.id.button2)
        val (activity, model) = openPolling(shadowOf(detail).nextStartedActivity)

        server!!.recorderCalls("31002", 3, "No calls")
        ComposeScreen.await("the failed call") { model.callStatusStateFlow.value.takeIf { it == ResponseState.FAILURE } }

        assertEquals(ProcessState.GET_CALL_STATUS_MANUAL_TAMPER, model.processStateFlow.value)
        val failed = activity.getString(R.string.rtu_communication_failed)
        ComposeScreen.await("the failure text") { ComposeScreen.texts(activity).takeIf { failed in it } }
    }

    /** The RTU's last call (31001's, on the server before the tamper) is not the tamper's result: the screen waits for a new call. */
    @Test fun theCallBeforeTheTamperIsNotTakenForItsResult() {
        TelogUser.startServers(RtuActionsTest.workflow).let { server = it.first; platform = it.second }
        val detail = RtuActionsTest.rtuDetail(platform!!, "31001", screens)
        RtuActionsTest.pickAction(detail, "Tamper a call")
        RtuActionsTest.answerAction(detail, R.id.button2)
        val (_, model) = openPolling(shadowOf(detail).nextStartedActivity)

        server!!.recorderCalls("31001", 3, "No calls")
        ComposeScreen.await("the failed call") { model.callStatusStateFlow.value.takeIf { it == ResponseState.FAILURE } }
    }

    /** Opens the tamper screen and runs it until it polls the call status; the screen's own view model, made by its factory from the extras. */
    private fun openPolling(intent: Intent): Pair<ManualTamperActivity, ManualTamperViewModel> {
        val activity = Robolectric.buildActivity(ManualTamperActivity::class.java, intent).also { screens += it }.setup().get()
        val model = ManualTamperActivity::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(activity).let { (it as Lazy<*>).value as ManualTamperViewModel }
        ComposeScreen.await("the call-status polling") {
            model.processStateFlow.value.takeIf { it == ProcessState.GET_CALL_STATUS_MANUAL_TAMPER }
        }
        return activity to model
    }
}
