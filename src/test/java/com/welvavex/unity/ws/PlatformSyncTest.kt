package com.welvavex.unity.ws

import android.os.Looper
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.R
import com.welvavex.unity.data.OrganisationManager
import com.welvavex.unity.db.ConfigSyncService
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.db.config.UserData
import com.welvavex.unity.ui.LoginManager
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import java.io.FileInputStream
import java.util.concurrent.ArrayBlockingQueue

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

        @BeforeClass @JvmStatic fun startServer() {
            server = FileInputStream("stubs/servers/platform-sample.json").use { PlatformServer.start(it, 0) }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val results = ArrayBlockingQueue<SyncProgressEvent>(4)
    @Volatile private var loginEnded = false

    @Subscribe fun onSyncProgress(event: SyncProgressEvent) {
        if (event.result != null) results.add(event)
    }

    @Subscribe fun onLoginResult(event: LoginManager.LoginResultEvent) {
        loginEnded = true
    }

    @Before fun start() {
        // a fresh process: no organisation (and its server address) cached by an earlier test
        com.welvavex.unity.data.OrganisationManager.getOrganisationCache().clear()
        SyncService.interactive = true // the app in front, as a fresh process starts (an earlier test left it in the background)
        SettingsStore.getDefaultStore().putString("pk_directory_server_url", server.directoryUrl)
        EventBus.getDefault().register(this)
    }

    @After fun stop() {
        EventBus.getDefault().unregister(this)
        // the configuration's caches are static: later test classes must not read this sync's
        FormDefinitionStore.clearCache()
    }

    private fun <T> await(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The sign-in screen's steps: organisation, then credentials; the sync service it starts, if any. */
    private fun signIn(user: String, password: String): android.content.Intent? {
        val manager = AndroidLoginManager()
        manager.switchOrganisation("demo")
        await("the organisation") { OrganisationManager.getCurrentOrganisation() }
        manager.loginWithCredentials(user, password)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: android.content.Intent? = null
        await("the end of the sign-in") {
            // App's own start of the service (EXTRA_TASK_SET NONE) is not the sign-in's
            generateSequence { app.nextStartedService }
                .firstOrNull { it.getSerializableExtra("EXTRA_TASK_SET") != SyncService.SyncTaskSet.NONE }?.let { started = it }
            if (started != null || loginEnded) Unit else null
        }
        return started
    }

    /** The sign-in's sync, run by the service as Android runs it; its result. */
    private fun runSyncService(intent: android.content.Intent): SyncProgressEvent {
        Robolectric.buildService(ConfigSyncService::class.java, intent).create().startCommand(0, 1)
        // the steps' tasks end on the main looper: keep it running while waiting
        return await("the sync's result") { results.poll() }
    }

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
        val pulled = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        assertEquals("Inspect valve V-17", pulled.displayName)
        assertEquals(61L, pulled.workOrderStatusId)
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
