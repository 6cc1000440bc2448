package com.welvavex.util.arcgis

import com.welvavex.common.util.SettingsStore
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.SignedInUser
import com.welvavex.unity.State
import com.welvavex.unity.data.CityworksMapCacheConfigList
import com.welvavex.unity.model.config.Artifact
import com.welvavex.unity.model.config.ArtifactType
import com.esri.arcgisruntime.security.UserCredential
import com.welvavex.util.android.CredentialVault
import com.welvavex.util.android.DeviceKeyStore
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

/**
 * The offline geodatabases of the Cityworks map services (App's AndroidGenerateGeodatabase): which
 * services are generated, when a cache is old enough to regenerate, and a service the map engine
 * cannot reach (the engine's stand-in has no feature service) ends as failed.
 */
@RunWith(RobolectricTestRunner::class)
class CityworksMapCacheTest {
    private val service = "https://gis.example/arcgis/rest/services/Water/FeatureServer"
    private val manager get() = CityworksGeodatabaseManager.sharedInstance!!

    /** A Cityworks user, signed in to the map portal too (ArcGisAuthManager keeps the credential in the vault). */
    @Before fun signIn() {
        SignedInUser.signIn()
        DeviceKeyStore.install()
        CredentialVault.storePassword(UserCredential("gis.user", "p4ss").toJson())
    }

    @After fun signOut() {
        manager.clearState()
        DeviceKeyStore.remove()
        SignedInUser.signOut()
    }

    @Test fun anUnreachableServiceEndsFailedAndMapServicesAreSkipped() {
        manager.queueGeodatabaseGeneration(listOf(service, "https://gis.example/arcgis/rest/services/Base/MapServer"))
        PlatformSession.await("the generation's end", 10_000) {
            manager.refreshGenerationStatuses()[service]?.takeIf { it != GeodatabaseGenerationStatus.InProgress }
        }
        assertEquals(mapOf(service to GeodatabaseGenerationStatus.Failed), manager.refreshGenerationStatuses().toMap())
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
