package com.welvavex.unity.ui.sync

import android.view.View
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.unity.ws.SyncService
import com.welvavex.unity.ws.SyncStateManager
import com.welvavex.util.android.ws.WebServiceException
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.platform.PlatformServer
import java.util.concurrent.TimeUnit

/**
 * A tap on a sync-guarded button (AutoUploadClickGuard) while a sync runs: the sync is cancelled,
 * and the tap's action, held back while the sync held the lock, runs once the sync has ended.
 */
@RunWith(RobolectricTestRunner::class)
class SyncClickGuardTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    /** The ended syncs, as the sign-in fixture collects them. */
    private val results = PlatformSession.Listener()

    @After fun stop() {
        FormDefinitionStore.clearCache()
    }

    @Test fun aTapDuringASyncCancelsItAndRunsAfterIt() {
        PlatformSession.freshProcess(server)
        PlatformSession.runSync(PlatformSession.signIn("field.worker", "demo-pass")!!)
        AndroidLoginManager().onSyncComplete(11, null)
        EventBus.getDefault().register(results)

        val ran = java.util.concurrent.atomic.AtomicInteger()
        val button = View(RuntimeEnvironment.getApplication())
        button.setOnClickListener(object : AutoUploadClickGuard(false) {
            override fun onAllowedClick(v: View) { ran.incrementAndGet() }
        })

        SyncStateManager.getInstance().requestSync(SyncService.SyncTaskSet.WORK, false)
        button.performClick()
        assertEquals(0, ran.get())

        val ended = results.results.poll(30, TimeUnit.SECONDS) ?: throw AssertionError("the sync did not end")
        assertEquals(WebServiceException.ErrorStatus.CANCELLED, ended.result.status)
        PlatformSession.await("the tap's action") { ran.get().takeIf { it > 0 } }
        assertEquals(1, ran.get())
    }
}
