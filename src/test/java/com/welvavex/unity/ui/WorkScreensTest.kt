package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.GridView
import android.widget.TextView
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemListItem
import com.welvavex.unity.model.common.Module
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.login.LoginActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.platform.PlatformServer

/**
 * The main screens as the user goes through them after the sign-in and its sync (platform server
 * stand-in, stubs/servers/platform-sample.json): the module list, opened with the extras the
 * sign-in puts, shows the user's module with its work count and opens the module's work list; it
 * offers the config's offline content, which the offline content list then lists; its exit button logs out.
 */
@RunWith(RobolectricTestRunner::class)
class WorkScreensTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun signIn() {
        PlatformSession.freshProcess(server)
        PlatformSession.signInAndSync()
        // the sign-in screen hands the sync's end to its login manager (LoginActivity.refresh)
        AndroidLoginManager().onSyncComplete(11L, null)
    }

    private val screens = ArrayList<ActivityController<*>>()

    private fun <A : android.app.Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    /** The screens close as the user leaves them, and nothing they hold stays for the next test. */
    @After fun clear() = PlatformSession.close(screens)

    private fun <T> await(what: String, get: () -> T?) = PlatformSession.await(what, 10_000, get)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test fun theModuleListShowsTheModuleWithItsWorkCountAndOpensItsWorkList() {
        val screen = open(ModuleListScreen::class.java, Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L))
        val grid = screen.findViewById<GridView>(android.R.id.list)
        await("the module grid") { grid.adapter?.takeIf { it.count > 0 } }
        assertEquals(1, grid.adapter.count)
        val item = await("the work count") {
            grid.adapter.getView(0, null, grid).takeIf { it.findViewById<TextView>(R.id.work_order_count).text.toString() == "1" }
        }
        assertEquals("Inspections", item.findViewById<TextView>(R.id.module_text).text.toString())
        item.findViewById<View>(R.id.module_button).performClick()
        val next = nextStarted()
        assertEquals(DomainItemListScreen::class.java.name, next.component!!.className)
        assertEquals(21L, next.getLongExtra("EXTRA_CURRENT_MODULE_ID", -1))
    }

    /** The module list's exit button logs a password user out and returns to sign-in. */
    @Test fun theModuleListsExitButtonLogsOut() {
        val screen = open(ModuleListScreen::class.java, Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L))
        screen.findViewById<View>(R.id.nav_exit).performClick()
        assertTrue(generateSequence { nextStarted() }.any { it.component?.className == LoginActivity::class.java.name })
        assertEquals(-1L, State.getSession().currentUserId)
    }

    @Test fun theWorkListListsTheModulesWorkOrderAndOpensItsDetail() {
        // what the module's button does (ModuleListScreen): switch to the module, then its launch intent
        val module = Module.get(21L)
        assertTrue(AppSwitcher.getInstance().switchAppForModule(module))
        val intent = ModuleListScreen.getLaunchIntent(RuntimeEnvironment.getApplication(), module, 11L, null)
        val screen = open(DomainItemListScreen::class.java, intent)
        val list = screen.binding.workOrderList
        await("the work list") { list.adapter?.takeIf { it.count > 0 } }
        assertEquals(1, list.adapter.count)
        val item = screen.getDomainItemAdapter()!!.getItemAt(0) as DomainItemListItem
        assertEquals("Inspect valve V-17", item.displayName)
        val card = list.adapter.getView(0, null, list)
        // the card's title is the form's card config: the work order's name
        assertEquals("Inspect valve V-17", card.findViewById<TextView>(R.id.domain_item_title).text.toString())
        card.findViewById<View>(R.id.domain_item_detail_button).performClick()
        val next = nextStarted()
        assertEquals(WorkOrderDetailScreen::class.java.name, next.component!!.className)

        val detail = open(WorkOrderDetailScreen::class.java, next)
        // the detail screen, opened with those extras, shows the work order and its form's fields
        await("the work order's detail") { texts(detail.window.decorView).takeIf { "Condition" in it } }
        assertEquals("Inspect valve V-17", detail.getFeatureDetail().getDescriptionOrId())
        // and its status line, the work order's status
        assertEquals("Open", detail.findViewById<TextView>(R.id.domain_item_status).text.toString())
    }

    @Test fun theOfferedOfflineContentIsListed() {
        // the module list offers the config's artifacts on opening (BaseFragmentActivity.showUpdateNotices)
        val modules = open(ModuleListScreen::class.java, Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L))
        val offer = await("the offer of offline content") {
            modules.supportFragmentManager.findFragmentByTag("ArtifactsAvailableDialogFragment") as? DialogFragment
        }
        (offer.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val next = nextStarted()
        assertEquals(ArtifactListActivity::class.java.name, next.component!!.className)

        // the device's storage volumes are mounted
        ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null).filterNotNull()
            .forEach { ShadowEnvironment.setExternalStorageState(it, android.os.Environment.MEDIA_MOUNTED) }
        val screen = open(ArtifactListActivity::class.java, next)
        val list = screen.findViewById<RecyclerView>(android.R.id.list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertTrue(texts(list).toString(), "north-depot" in texts(list).joinToString())
    }
}
