package com.welvavex.unity.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.app.AlertDialog
import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.welvavex.common.location.GeoidHandlerTest
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.unity.model.config.ArtifactType
import com.welvavex.unity.ui.ShowOnMapTest
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import stubs.platform.PlatformServer
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The position source App installs: the shared LocationManager2 (GlobalLocationListener, made by
 * App's factory) asks the Android GPS provider for fixes once a screen listens, and hands each fix
 * on to its listeners as a position with its status text. A configuration's geoid grid missing on the
 * device is offered for download from the platform (stand-in), and once downloaded it is found.
 */
@RunWith(RobolectricTestRunner::class)
class PositionSourceTest {

    companion object {
        private lateinit var server: PlatformServer

        /** Geoid separation (metres) of the grid the platform offers: 6 x 6 nodes from 144 E, 39 S. */
        private fun separation(lon: Double, lat: Double) = 4.0 + 0.5 * (lon - 144) + 0.25 * (lat + 39)

        /** A device GPS configuration (32) needing the geoid grid AUSGeoid, which the platform offers as artifact 83 (zipped). */
        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer { sample ->
            val zip = ByteArrayOutputStream()
            ZipOutputStream(zip).use { it.putNextEntry(ZipEntry("AUSGeoid.ggf")); it.write(GeoidHandlerTest.grid(144.0, -39.0, 6, ::separation)) }
            sample.withArray("positioningConfigs").addObject().put("id", 32).put("active", true).put("description", "Phone GPS")
                .put("geoidGridFile", "AUSGeoid").putObject("connectionType").put("id", 42).put("active", true).put("type", "GPS")
            sample.withArray("artifacts").addObject().put("id", 83).put("name", "AUSGeoid").put("releaseVersion", "1").put("active", true)
                .put("\$contentBase64", Base64.getEncoder().encodeToString(zip.toByteArray()))
                .put("\$contentType", "application/octet-stream").putObject("type").put("id", 6)
        } }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @After fun stop() {
        LocationManager2.destroyInstance()
        SettingsStore.getOverrideStore().removeKey("pk_positioning_configuration")
        PositioningConfigUtils.reset()
        FormDefinitionStore.clearCache()
    }

    /**
     * The user's GPS setting is the device GPS configuration with a geoid grid the device lacks: the first screen that
     * takes positions (a work order's detail) offers the grid; 'Download' brings it from the platform into the geoid
     * folder, where the calculator finds it and interpolates the separation; the configuration's fixes reach the screen.
     */
    @Test fun aMissingGeoidGridIsOfferedAndOnceDownloadedFound() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PlatformSession.signInAndOpenModule(server)
        SettingsStore.getOverrideStore().putString("pk_positioning_configuration", "32")
        PositioningConfigUtils.reset()
        // the device's storage has room (the program keeps 100 MiB free)
        ShadowStatFs.registerStats(State.getSession().getStorageDirForType(ArtifactType.Type.GeoidGridFile), 1 shl 20, 1 shl 19, 1 shl 19)
        State.getSession().setCurrentClassificationId(44L)
        val detail = ShowOnMapTest.detailScreen(DomainItemRepository.findWorkOrderByIds(null, 101)!!.id)

        val offer = PlatformSession.await("the geoid grid offered") {
            detail.supportFragmentManager.findFragmentByTag("TAG_CONFIRM_DOWNLOAD_GEOID_GRID_FILE ") as DialogFragment?
        }
        assertEquals("The geoid grid file AUSGeoid is missing. Download it now?", offer.requireArguments().getString("ARG_MESSAGE"))
        (offer.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        PlatformSession.await("the grid found", 20_000) { PositioningConfigUtils.getInstance().takeIf { it.hasGeoidFile("AUSGeoid") } }
        assertEquals(separation(145.002, -37.801), PositioningConfigUtils.getInstance().getGeoidSeparation(-37.801, 145.002), 1e-4)
        // a fix under this configuration (it has no antenna height) reaches the screen
        shadowOf(detail.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = -37.801; longitude = 145.002; altitude = 20.0; accuracy = 3f; time = System.currentTimeMillis() })
        val position = PlatformSession.await("the position") { LocationManager2.getInstance(false)?.latestPosition }
        assertEquals(listOf(145.002, 20.0), listOf(position.x, position.hamsl))
        // the grid's separation at that place, which the next fix kept (30 s on) carries
        val kept = LocationManager2::class.java.getDeclaredField("geoidSeparation").apply { isAccessible = true }
        assertEquals(separation(145.002, -37.801), kept.getDouble(LocationManager2.getInstance(false)), 1e-4)
    }

    @Test fun aGpsFixReachesTheListenersWithItsStatusText() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        GlobalLocationListener.setActive(true)
        val listener = GlobalLocationListener.findInstance(false)

        val positions = ArrayList<UnityPositionMetaData?>()
        val texts = ArrayList<String>()
        listener.addCallback(object : PositionListener<UnityPositionMetaData> {
            override fun onStatusTextChanged(message: String) { texts += message }
            override fun onLocationChanged(location: UnityPositionMetaData?) { positions += location }
        })
        val system = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        assertTrue("GPS updates were not requested", shadowOf(system).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty())

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -33.86; longitude = 151.21; altitude = 20.0; accuracy = 4f; time = System.currentTimeMillis()
        }
        shadowOf(system).simulateLocation(fix)
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()

        val position = positions.lastOrNull()
        assertNotNull("no position reached the listener: $positions", position)
        assertEquals(151.21, position!!.x, 1e-9)
        assertEquals(-33.86, position.y, 1e-9)
        assertEquals(4.0, position.horizontalAccuracy!!, 1e-6)
        assertTrue(texts.toString(), texts.last().startsWith("-33.86, 151.21 Accuracy: "))
        assertEquals(position, listener.latestPosition)
    }
}
