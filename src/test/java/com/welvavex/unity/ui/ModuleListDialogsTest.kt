package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.ui.login.AndroidLoginManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.platform.PlatformServer

/**
 * The module list's refusals and its overflow: a disabled module and a module without a classification
 * (both added to the field worker's modules in memory) are refused with their dialogs; 'Restore notifications'
 * offers again the offline content the user dismissed.
 */
@RunWith(RobolectricTestRunner::class)
class ModuleListDialogsTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            server = PlatformSession.startServer { sample ->
                val modules = sample.withArray("applications")
                modules.addObject().setAll<ObjectNode>(modules[0] as ObjectNode)
                    .put("id", 22).put("shortCode", "OFF").put("description", "Switched off").put("enabled", false)
                    .putArray("workOrderTypes")
                modules.addObject().setAll<ObjectNode>(modules[0] as ObjectNode)
                    .put("id", 23).put("shortCode", "NOC").put("description", "Unclassified")
                    .apply { putArray("workOrderTypes") }.putArray("visibleDIClassifications")
                (sample.withArray("users")[0] as ObjectNode).withArray("applications").add(22).add(23)
            }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before fun signIn() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11L, null)
    }

    @After fun clear() = PlatformSession.close(screens)

    private fun openModuleList(): ModuleListScreen =
        Robolectric.buildActivity(ModuleListScreen::class.java, Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L))
            .also { screens += it }.setup().get()

    /** Taps the module button of the module the grid shows under that name. */
    private fun tapModule(screen: ModuleListScreen, name: String) {
        val grid = screen.findViewById<GridView>(android.R.id.list)
        val item = PlatformSession.await("the module $name", 10_000) {
            grid.adapter?.let { adapter ->
                (0 until adapter.count).map { adapter.getView(it, null, grid) }
                    .firstOrNull { it.findViewById<TextView>(R.id.module_text).text.toString() == name }
            }
        }
        item.findViewById<View>(R.id.module_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun message(dialog: DialogFragment) = dialog.dialog!!.findViewById<TextView>(android.R.id.message).text.toString()

    @Test fun aDisabledModuleShowsTheDisabledModuleDialog() {
        val screen = openModuleList()
        tapModule(screen, "Switched off")
        val dialog = screen.supportFragmentManager.findFragmentByTag("DisabledAppDialog") as DisabledAppDialog
        assertEquals(screen.getString(R.string.disabled_app_message), message(dialog))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test fun aModuleWithoutAClassificationIsDenied() {
        val screen = openModuleList()
        tapModule(screen, "Unclassified")
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment<*>>().single()
        assertEquals(screen.getString(R.string.domain_item_classification_denied_message), message(dialog))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test fun restoreNotificationsOffersTheDismissedOfflineContentAgain() {
        val screen = openModuleList()
        val offer = { screen.supportFragmentManager.findFragmentByTag("ArtifactsAvailableDialogFragment") as? DialogFragment }
        // the offer on opening, dismissed with cancel
        (PlatformSession.await("the offer of offline content", 10_000, offer).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(offer())

        screen.findViewById<View>(R.id.nav_overflow).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val overflow = (screen.supportFragmentManager.fragments.filterIsInstance<OverflowDialogFragment>().single().dialog as AlertDialog).listView
        val restore = (0 until overflow.adapter.count).first {
            overflow.adapter.getView(it, null, overflow).findViewById<TextView>(R.id.overflow_item_text).text.toString() == "Restore notifications"
        }
        overflow.performItemClick(null, restore, restore.toLong())
        PlatformSession.await("the offer again", 10_000, offer)
    }
}
