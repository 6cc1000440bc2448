package com.welvavex.unity.eula

import com.fasterxml.jackson.databind.ObjectMapper
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.FormDefinitionStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.platform.PlatformServer
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.concurrent.ArrayBlockingQueue

/** The signed-in user's EULA acceptance reaches the platform server stand-in, and its event is posted for the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class EulaRequestTest {

    private val server = FileInputStream("stubs/servers/platform-sample.json").use { PlatformServer.start(it, 0) }

    class Listener {
        val events = ArrayBlockingQueue<EulaResponseEvent>(2)
        @Subscribe fun onEula(event: EulaResponseEvent) { events.add(event) }
    }

    @After fun stop() {
        FormDefinitionStore.clearCache()
        server.close()
    }

    @Test fun theCurrentUsersAcceptanceIsStoredByTheServer() {
        PlatformSession.freshProcess(server)
        PlatformSession.signIn("field.worker", "demo-pass")
        assertFalse(eulaAccepted())
        val listener = Listener()
        EventBus.getDefault().register(listener)
        try {
            EulaRequest.forCurrentUser().submit()
            PlatformSession.await("the EULA event") { listener.events.poll() }
        } finally {
            EventBus.getDefault().unregister(listener)
        }
        assertTrue(eulaAccepted())
    }

    private fun eulaAccepted(): Boolean {
        val connection = URL(server.serverUrl + "useraccounts/").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        val users = connection.inputStream.use { ObjectMapper().readTree(it) }
        return users.first { it.path("userName").asText() == "field.worker" }.path("eulaAccepted").asBoolean(false)
    }
}
