package com.welvavex.util.arcgis

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.State
import com.welvavex.unity.data.CityworksMapCacheConfigList
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.security.UserCredential
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.android.DeviceKeyStore
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.platform.PlatformServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.Date

/**
 * The offline geodatabases of the Cityworks map services (App's AndroidGenerateGeodatabase): a map service's
 * geodatabase is generated from its feature service (the platform stand-in's valve service) and its layer opens
 * offline, a service that does not answer ends as failed, map services are skipped, and when a cache is old
 * enough to regenerate.
 */
@RunWith(RobolectricTestRunner::class)
class CityworksMapCacheTest {
    companion object {
        private lateinit var server: PlatformServer

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer() }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    private val service get() = server.baseUrl + "/arcgis/rest/services/Valves/FeatureServer"
    private val manager get() = CityworksGeodatabaseManager.sharedInstance!!

    /** A Cityworks user, signed in to the map portal too (ArcGisAuthManager keeps the credential in the vault). */
    @Before fun signIn() {
        SignedInUser.signIn()
        DeviceKeyStore.install()
        CredentialVault.storePassword(UserCredential("gis.user", "p4ss").toJson())
    }

    @After fun signOut() {
        manager.clearState()
        Geodatabase.clearStored()
        DeviceKeyStore.remove()
        SignedInUser.signOut()
    }

    /** The generation of these services, once it has ended for the first. */
    private fun generate(vararg services: String) {
        manager.queueGeodatabaseGeneration(services.toList())
        PlatformSession.await("the generation's end", 10_000) {
            manager.refreshGenerationStatuses()[services[0]]?.takeIf { it != GeodatabaseGenerationStatus.InProgress }
        }
    }

    @Test fun theServicesGeodatabaseIsGeneratedAndItsLayerOpensOffline() {
        generate(service)
        assertEquals(GeodatabaseGenerationStatus.Generated, manager.getOverallGenerationStatus())
        // the map's offline layers come from the geodatabase cache (it opens files off the main thread): the generated file holds the service's valves
        val opened = CompletableFuture.supplyAsync {
            GeodatabaseCache.getInstance<Geodatabase, GeodatabaseFeatureTable, Feature, GeodatabaseWrapper>().getGeodatabases(service)
        }
        val layer = PlatformSession.await("the geodatabase opened") { opened.takeIf { it.isDone } }.get().single()
            .getGeodatabaseFeatureTableByServiceLayerId(0)
        val valves = layer.queryFeaturesAsync(QueryParameters()).get().map { it.attributes["ASSETID"] to it.attributes["STATUS"] }
        assertEquals(listOf("V-21" to "Open", "V-22" to "Closed"), valves)
    }

    @Test fun aServiceThatDoesNotAnswerEndsFailedAndMapServicesAreSkipped() {
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val silent = "http://127.0.0.1:$port/arcgis/rest/services/Water/FeatureServer"
        generate(silent, server.baseUrl + "/arcgis/rest/services/Streets/MapServer")
        assertEquals(mapOf(silent to GeodatabaseGenerationStatus.Failed), manager.refreshGenerationStatuses().toMap())
        assertEquals(GeodatabaseGenerationStatus.Failed, manager.getOverallGenerationStatus())
    }

    @Test fun aCacheIsRegeneratedWhenItsFileIsMissingOrItIsOlderThanTheInterval() {
        val file = File(State.getSession().geoDbPath, Artifact.getFileName(ArtifactType.Type.ArcgisMobileReplica, service, null))
        manager.recordGenerationComplete(service, file.name)
        assertTrue(manager.shouldGenerate(service, file.path))
        file.parentFile!!.mkdirs()
        file.writeText("")
        assertFalse(manager.shouldGenerate(service, file.path))
        // six days old: past the default interval of five days
        val key = State.UserSpecificPrefs.pk_last_update_check_for_cityworks_map_cache.name
        val list = JsonMapper.getMapper().readValue(SettingsStore.getOverrideStore().getString(key, null), CityworksMapCacheConfigList::class.java)
        list.single().lastUpdatedDate = Date(System.currentTimeMillis() - 6L * 24 * 3600 * 1000)
        SettingsStore.getOverrideStore().putString(key, JsonMapper.getMapper().writeValueAsString(list))
        assertTrue(manager.shouldGenerate(service, file.path))
    }
}
