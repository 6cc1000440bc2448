package com.welvavex.unity.ws

import com.esri.core.geometry.Point
import com.esri.core.geometry.SpatialReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.location.LocationTrackingSettings
import com.welvavex.util.android.ws.WebServiceException
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.platform.PlatformServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * What a signed-in user's session asks of the platform server stand-in besides the sync:
 * location tracking, push-device registration.
 */
@RunWith(RobolectricTestRunner::class)
class SignedInServicesTest {

    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() {
            server = java.io.FileInputStream("stubs/servers/platform-sample.json").use { PlatformServer.start(it, 0) }
        }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    @After fun stop() = FormDefinitionStore.clearCache()

    private fun signedIn() {
        val intent = PlatformSession.signIn("field.worker", "demo-pass")!!
        val result = PlatformSession.runSync(intent).result
        assertEquals(result.describe(), WebServiceException.ErrorStatus.SUCCESS, result.status)
    }

    private fun me(): JsonNode {
        val conn = URL(server.serverUrl + "useraccounts/@me").openConnection() as HttpURLConnection
        conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        return conn.inputStream.use { ObjectMapper().readTree(it) }
    }

    /** The tracking service's position goes to the user's account on the server. */
    @Test fun aTrackedPositionIsSentToTheServer() {
        signedIn()
        val position = MapGeometry.create(Point(145.02, -37.82), SpatialReference.create(4326))
        LocationTrackingSettings.submitLocation(position)
        val sent = PlatformSession.await("the position on the server") { me()["lastKnownLocation"]?.asText() }
        assertEquals(position.toSerializedString(), sent)
    }

    /**
     * The push service's registration call with the installation id and token the push service
     * would give (FirebaseInstallations itself needs Google online): stored for the signed-in user.
     */
    @Test fun aPushDeviceIsRegisteredForTheSignedInUser() {
        signedIn()
        val answer = kotlinx.coroutines.runBlocking { UnityService(server.serverUrl).putFirebaseToken("install-1", "push-token-1", "ANDROID") }
        assertEquals(answer.message, true, answer.isSuccess)
        assertEquals(listOf("install-1", "push-token-1", "11"), answer.value!!.let { listOf(it.id, it.token, it.userId) })
    }
}
