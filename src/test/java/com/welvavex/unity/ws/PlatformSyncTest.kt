package com.welvavex.unity.ws

import com.welvavex.unity.db.ConfigSyncService
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.db.config.sql.AssetType
import com.welvavex.unity.R
import com.welvavex.unity.ui.LoginManager
import com.welvavex.unity.ui.ModuleListScreen
import com.welvavex.unity.ui.OverflowDialogFragment
import com.welvavex.unity.ui.login.AndroidLoginManager
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.welvavex.util.android.ws.WebServiceException
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.platform.PlatformServer

/**
 * Sign-in and sync with the platform server stand-in (stubs/servers/platform-sample.json), from
 * the program's start (App from the manifest): the sign-in screen's LoginManager, then the
 * ConfigSyncService it starts, which runs the program's sync steps against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PlatformSyncTest {

    companion object {
        // one server for the class: the program keeps the organisation's address between tests
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    private val screens = ArrayList<ActivityController<*>>()

    @After fun stop() {
        PlatformSession.close(screens)
        SyncStateManager.getInstance().stopAutoSync()
        // the configuration's caches are static: later test classes must not read this sync's
        FormDefinitionStore.clearCache()
    }

    private fun signIn(user: String, password: String) = PlatformSession.signIn(user, password)
    private fun runSyncService(intent: android.content.Intent) = PlatformSession.runSync(intent)

    @Test fun anUnknownOrganisationOrAWrongPasswordIsRefused() {
        assertTrue(kotlinx.coroutines.runBlocking { OrganisationApi("nowhere").getOrganisationDetails() }.isFailure)
        // a refused password ends the sign-in with no sync and asks for another
        assertNull(signIn("field.worker", "wrong"))
        assertTrue(TokenManager.tokenRejected.get())
    }

    /** The sign-in's full sync commits the configuration to config.db and pulls the user's work order into work.db. */
    @Test fun signInRunsTheFullSyncWhichCommitsTheConfigurationAndPullsTheWorkOrders() {
        val intent = signIn("field.worker", "demo-pass")!!
        assertEquals(11L, intent.getLongExtra("EXTRA_USER_ID", -1))
        val result = runSyncService(intent).result
        assertEquals(result.describe(), WebServiceException.ErrorStatus.SUCCESS, result.status)
        assertEquals(listOf(21L), FormDefinitionStore.findModuleIdsForUser(false, 11))
        // the module's type is linked once (the module and the type download both name it)
        assertEquals(listOf(41L), FormDefinitionStore.findModuleWorkOrderTypes(false, null).map { it.workOrderTypeId })
        val pulled = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        assertEquals("Inspect valve V-17", pulled.displayName)
        assertEquals(61L, pulled.workOrderStatusId)
    }

    /** An inactive account among the organisation's users is not stored on the device. */
    @Test fun anInactiveUserIsNotStored() {
        server.change { it.withArray("users").addObject().setAll<ObjectNode>(it["users"][1] as ObjectNode).put("id", 14).put("userName", "left.worker").put("active", false) }
        try {
            PlatformSession.signInAndSync()
            assertEquals(11L, UserData.findByUsername("field.worker")?.id)
            assertNull(UserData.findById(14L))
        } finally {
            server.change { (it["users"] as ArrayNode).remove(2) }
        }
    }

    /** The signed-in user, whom the server then reports as having logged in, is stored with that flag. */
    @Test fun theSignedInUsersLoggedInFlagIsStored() {
        PlatformSession.signInAndSync()
        assertTrue(UserData.findByUsername("field.worker")!!.hasLoggedIn())
    }

    /** An asset type pull whose rows the database refuses keeps the asset types the sign-in's sync stored. */
    @Test fun anAssetTypePullThatCannotBeStoredKeepsTheStoredAssetTypes() {
        server.change { it.withArray("assetTypes").addObject().put("id", 1).put("name", "Hydrant").put("layerUrl", "https://gis.example/hydrants/0").put("uidField", "FACILITYID") }
        try {
            val intent = signIn("field.worker", "demo-pass")!!
            assertEquals(WebServiceException.ErrorStatus.SUCCESS, runSyncService(intent).result.status)
            // the database refuses every asset type row from now on
            AssetType.TABLE.execSql(false, "CREATE TRIGGER refuse_asset_type BEFORE INSERT ON assettype BEGIN SELECT RAISE(ABORT, 'refused'); END")
            runSyncService(android.content.Intent(intent).putExtra("EXTRA_TASK_SET", SyncService.SyncTaskSet.ASSET_TYPES_UPDATE))
            assertEquals("FACILITYID", AssetType.getUidFieldByLayerUrl("https://gis.example/hydrants/0"))
        } finally {
            server.change { (it["assetTypes"] as ArrayNode).removeAll() }
        }
    }

    /**
     * The server's configuration changes after the sign-in (module 21 renamed, its config version raised): the module list's
     * Trigger sync finds the new version (ApplicationVersionsTask), downloads the module again and the list shows its new name.
     */
    @Test fun aLaterSyncPicksUpTheChangedConfiguration() {
        PlatformSession.signInAndSync()
        AndroidLoginManager().onSyncComplete(11L, null)
        val screen = Robolectric.buildActivity(ModuleListScreen::class.java, android.content.Intent().putExtra("EXTRA_CURRENT_USER_ID", 11L))
            .also { screens += it }.setup().get()
        val grid = screen.findViewById<GridView>(android.R.id.list)
        val name = { grid.adapter?.takeIf { it.count > 0 }?.getView(0, null, grid)?.findViewById<TextView>(R.id.module_text)?.text?.toString() }
        PlatformSession.await("the module list") { name() }
        server.change { (it["applications"][0] as ObjectNode).put("description", "Valve checks").put("configVersion", 2) }

        screen.findViewById<View>(R.id.nav_overflow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val overflow = (screen.supportFragmentManager.fragments.filterIsInstance<OverflowDialogFragment>().single().dialog as AlertDialog).listView
        val sync = (0 until overflow.adapter.count).first {
            overflow.adapter.getView(it, null, overflow).findViewById<TextView>(R.id.overflow_item_text).text.toString() == "Trigger sync"
        }
        overflow.performItemClick(null, sync, sync.toLong())
        PlatformSession.await("the module's new name", 30_000) { name()?.takeIf { it == "Valve checks" } }
    }

    /** A work order completed on the device goes to the server with the next work sync. */
    @Test fun aCompletedWorkOrderIsPushedByTheWorkSync() {
        val intent = signIn("field.worker", "demo-pass")!!
        assertEquals(WebServiceException.ErrorStatus.SUCCESS, runSyncService(intent).result.status)
        val id = DomainItemRepository.findWorkOrderByIds(null, 101)!!.id
        // what the work order screen's status action does (FormActionManager.updateWorkOrderStatusTask)
        assertTrue(DomainItemRepository.updateWorkOrderStatus(id, 62, java.util.Date(), 11))
        State.getSession().addModifiedWorkOrderId(id)
        val work = android.content.Intent(intent).putExtra("EXTRA_TASK_SET", SyncService.SyncTaskSet.WORK)
        val result = runSyncService(work).result
        assertEquals(result.describe(), WebServiceException.ErrorStatus.SUCCESS, result.status)
        // the stand-in's own pull answer shows the status it now holds
        val conn = java.net.URL(server.serverUrl + "workorders").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("{}".toByteArray()) }
        val held = com.fasterxml.jackson.databind.ObjectMapper().readTree(conn.inputStream).path("add").first { it.path("id").asLong() == 101L }
        assertEquals(62L, held.path("workOrderStatus").path("id").asLong())
    }
}
