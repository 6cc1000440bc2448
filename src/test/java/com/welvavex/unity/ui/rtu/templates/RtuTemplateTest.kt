package com.welvavex.unity.ui.rtu.templates

import android.app.Activity
import com.welvavex.unity.App
import com.welvavex.unity.R
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.forms.AndroidFormManager
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.ui.rtu.ComposeScreen
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.TelogRtuDownloadTask
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.ActivityTrackingApplication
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
import stubs.telog.TelogServer

/**
 * Applying a configuration template to a synced RTU against the Telog server stand-in: the RTU
 * work order's reset action (AndroidFormManager.onReset) fetches the recorder and the templates
 * of its product and opens the template screen; choosing the template, Next, then Apply copies
 * the template's configuration onto the recorder and closes the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class RtuTemplateTest {

    private var server: TelogServer? = null
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun pacedFrames() = ShadowChoreographer.setPaused(true)

    @After fun signOut() = TelogUser.close(screens, server)

    @Test fun aChosenTemplateIsCopiedOntoTheRecorder() {
        server = TelogUser.signIn()
        ActivityTrackingApplication::class.java.getDeclaredField("activityTracker").apply { isAccessible = true }.set(null, null)
        App.registerLifecycleCallbacks(RuntimeEnvironment.getApplication())
        SyncService.loggedIn = true // signed in: App's tracker lets the template screen stay
        TelogUser.classifications() // then the RTU sync step
        TelogRtuDownloadTask(TelogUser.USER_ID).runSynchronously()
        val rtu = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?", arrayOf("96"))
            .first { it.remoteId == "31001" }

        // the RTU's detail screen in front, its form manager's reset action
        val detailScreen = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        val manager = AndroidFormManager()
        manager.setFeatureDetail(AssetListItemFactory.loadWorkOrder(rtu.id, 0))
        manager.onReset()
        val intent = ComposeScreen.await("the template screen's start") { shadowOf(detailScreen).nextStartedActivityForResult }.intent

        val controller = Robolectric.buildActivity(RtuTemplateActivity::class.java, intent).also { screens += it }.setup()
        val screen = controller.get()
        for (button in listOf("Pressure template", screen.getString(R.string.rtu_next), screen.getString(R.string.apply))) {
            ComposeScreen.await(button) { ComposeScreen.texts(screen).takeIf { button in it } }
            ComposeScreen.click(screen, button)
        }
        ComposeScreen.await("the applied template") { screen.takeIf { it.isFinishing } }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val recorder = TelogUser.read(server!!, "/api/recorders/31001")
        assertEquals(60, recorder.path("callInTime").asInt())
        assertTrue(recorder.path("pendingChanges").asBoolean())
    }
}
