package com.welvavex.unity.ws

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.esri.core.geometry.Point
import com.esri.core.geometry.SpatialReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.firebase.CloudMessagingService
import com.welvavex.unity.firebase.InstallationsStandIn
import com.welvavex.unity.location.BaseLocationTrackingService
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.ui.AppSwitcher
import com.welvavex.unity.ui.ShowOnMapTest
import com.welvavex.unity.ui.login.AndroidLoginManager
import com.welvavex.util.android.ws.WebServiceException
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            sample.withArray("globalParameters").addObject().put("id", 75).put("name", "GPS_EnableGPSTracking").put("val", "true")
            sample.withArray("globalParameters").addObject().put("id", 76).put("name", "GPS_TrackingInterval").put("val", "30")
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    @After fun stop() {
        // what signing out does, and the shared position listener ended
        BaseLocationTrackingService.cancelTracking()
        LocationManager2.destroyInstance()
        SyncStateManager.getInstance().stopAutoSync()
        FormDefinitionStore.clearCache()
        shadowOf(Looper.getMainLooper()).idle()
    }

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

    /**
     * With tracking on (the sample's GPS_EnableGPSTracking, GPS_TrackingInterval), the sign-in's end starts the
     * tracking service; the GPS fix a work order's screen gets goes to the user's account on the server at the
     * service's next tick (30 s, its shortest interval).
     */
    @Test fun aTrackedPositionIsSentToTheServer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        signedIn()
        AndroidLoginManager().onSyncComplete(11, null)
        AppSwitcher.getInstance().switchApp(21)
        State.getSession().setCurrentClassificationId(44L)
        val screen = ShowOnMapTest.detailScreen(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)
        val gps = shadowOf(screen.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // the GPS goes on giving its fix, once a second as asked (a fix older than 5 s counts as stale)
        val sent = PlatformSession.await("the position on the server", 45_000) {
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = -37.82; longitude = 145.02; accuracy = 4f; time = System.currentTimeMillis(); elapsedRealtimeNanos = System.nanoTime()
            })
            me()["lastKnownLocation"]?.asText()
        }
        assertEquals(MapGeometry.create(Point(145.02, -37.82), SpatialReference.create(4326)).toSerializedString(), sent)
    }

    /**
     * A new push token, handed to the program's push service (CloudMessagingService.onNewToken, as Firebase Messaging
     * calls it): the device is registered with the notification server (the setting pk_notification_server_url, the
     * platform stand-in here) under the installation id the installations service gives (its stand-in), for the user.
     */
    @Test fun aNewPushTokenRegistersTheDeviceForTheSignedInUser() {
        signedIn()
        SettingsStore.getDefaultStore().putString(CloudMessagingService.NOTIFICATION_SERVER_URL_KEY, server.serverUrl)
        Robolectric.buildService(CloudMessagingService::class.java).create().get().onNewToken("push-token-1")
        val device = PlatformSession.await("the device on the server", 10_000) {
            server.notificationDevices()[InstallationsStandIn.installationId()]
        }
        assertEquals(listOf("push-token-1", "ANDROID", "11"), listOf("token", "platform", "userId").map { device[it].asText() })
    }
}
