package com.welvavex.unity.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.model.global.DeviceUsers
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.R
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ui.login.LoginActivity
import com.welvavex.unity.ui.settings.SettingsActivity
import com.welvavex.unity.ui.sync.WorkOrderNotificationDialog
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.TokenManager
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.platform.PlatformServer
import java.util.concurrent.TimeUnit

/**
 * A module's work order list as the sign-in opens it, after the sign-in's sync on the platform
 * server stand-in: the sync's new work orders announced, and the navigation drawer's items that
 * open the settings (the small screen), trigger a sync and log out.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerActionsTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    @After fun stop() = FormDefinitionStore.clearCache()

    /** Signed in and synced; the list screen of module 21 as the module list starts it. */
    private fun listScreen(): DomainItemListScreen {
        val synced = PlatformSession.signInAndSync()
        // what the sign-in screen's refresh hands the login manager at the sync's end
        AndroidLoginManager().onSyncComplete(11, synced.syncSummary)
        // the extras the login manager's startModuleScreen puts
        val intent = Intent(RuntimeEnvironment.getApplication(), DomainItemListScreen::class.java)
            .putExtra("EXTRA_CURRENT_USER_ID", 11L).putExtra("EXTRA_CURRENT_MODULE_ID", 21L)
            .putExtra("EXTRA_SYNC_NOTIFICATION", synced.syncSummary)
        return Robolectric.buildActivity(DomainItemListScreen::class.java, intent).setup().get()
    }

    private fun clickDrawerItem(screen: DomainItemListScreen, name: String) {
        val drawer = screen.findViewById<View>(R.id.drawer_compose_view)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = composeRoot(drawer) ?: throw AssertionError("the drawer shows nothing")
        val item = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).firstOrNull {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == name } &&
                it.config.getOrNull(SemanticsActions.OnClick) != null
        } ?: throw AssertionError("no drawer item $name")
        item.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun startedActivities(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList()
    }

    /** The work orders the sign-in's sync brought are announced on the list. */
    @Test fun theSyncsNewWorkOrdersAreAnnounced() {
        val screen = listScreen()
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<WorkOrderNotificationDialog>().single()
        val content = dialog.dialog!!.findViewById<ViewGroup>(R.id.content)
        val lines = (0 until content.childCount).map { (content.getChildAt(it) as android.widget.TextView).text.toString() }
        assertEquals(listOf("1 new Valve inspection work order"), lines)
    }

    @Test fun settingsOpensTheSmallSettingsScreen() {
        val screen = listScreen()
        startedActivities()
        clickDrawerItem(screen, screen.getString(R.string.settings))
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        assertTrue(settings.getBooleanExtra(SettingsActivity.EXTRA_IS_SMALL_SETTING_SCREEN, false))
    }

    /** Trigger sync (RefreshWorkOrdersAction) runs a work sync on the platform stand-in. */
    @Test fun triggerSyncRunsAWorkSync() {
        val screen = listScreen()
        val results = PlatformSession.Listener()
        EventBus.getDefault().register(results)
        clickDrawerItem(screen, screen.getString(R.string.trigger_sync))
        val ended = results.results.poll(30, TimeUnit.SECONDS) ?: throw AssertionError("no sync ran")
        assertEquals(WebServiceException.ErrorStatus.SUCCESS, ended.result.status)
    }

    /** Logout ends the session and returns to sign-in; the user's databases stay on the device. */
    @Test fun logoutReturnsToSignInAndEndsTheSession() {
        val screen = listScreen()
        // the organisation as the sign-in stored it
        val organisation = SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_organisation.name, null)!!
        val directory = DeviceUsers.getUserDirectoryPath(organisation, "field.worker")
        startedActivities()
        clickDrawerItem(screen, screen.getString(R.string.logout))

        assertTrue(startedActivities().any { it.component?.className == LoginActivity::class.java.name })
        assertNull(TokenManager.getInstance().tokenObject)
        assertEquals(-1L, State.getSession().currentUserId)
        assertFalse(SyncService.loggedIn)
        assertFalse(DatabaseHelper.hasDirectory())
        // logout keeps the user's data: the device user and the user's work database stay
        assertTrue(DeviceUsers.isUserAlreadyExist(organisation, "field.worker"))
        // opened again as the next sign-in opens them
        DatabaseHelper.setDirectory(directory)
        State.getSession().clearCaches()
        try { assertEquals("Inspect valve V-17", DomainItemRepository.findWorkOrderByIds(null, 101)!!.displayName) }
        finally { DatabaseHelper.resetDirectory() }
    }

    private fun composeRoot(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }
}
