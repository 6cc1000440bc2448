package com.welvavex.unity.cityworks

import com.welvavex.cityworks.api.CityworksAPIService
import com.welvavex.cityworks.api.CityworksApi
import com.welvavex.cityworks.api.CityworksTokenManager
import com.welvavex.unity.cityworks.authentication.TokenPayloadDecoder
import com.welvavex.unity.cityworks.authorization.LicensedFeatureChecks
import com.welvavex.unity.cityworks.authorization.LicensedServiceChecks
import com.welvavex.util.android.ActivityTrackingApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.cityworks.CityworksServer
import java.nio.file.Paths

/** The Cityworks licence check and user against the Cityworks server stand-in, which refuses every licence. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class CityworksLicenceTest {

    private lateinit var server: CityworksServer
    private lateinit var api: CityworksApi

    @Before fun start() {
        server = CityworksServer.start(Paths.get("stubs/servers/cityworks/sample-data.json"), 0)
        api = CityworksAPIService(server.url())
        CityworksTokenManager.clearToken()
        CityworksTokenManager.setUsername("gis-token-fieldtech")
    }

    @After fun stop() {
        CityworksTokenManager.clearToken()
        CityworksTokenManager.setUsername("")
        server.close()
    }

    @Test fun theServerRefusesFeaturesAndServicesSoTheUserIsNotLicensed() = runBlocking {
        assertEquals(false, LicensedFeatureChecks.isLicenced(api))
        assertEquals(false, LicensedServiceChecks.isLicenced(api))
    }

    @Test fun theSignedInTokenNamesTheEmployee() = runBlocking {
        val payload = TokenPayloadDecoder.decodeToken(CityworksTokenManager.getToken(server.url())!!)!!
        assertEquals(101L, payload.employeeSid)
        assertEquals("fieldtech", payload.loginName)
    }

    @Test fun aFailedLicenceRequestGivesNoAnswer() = runBlocking {
        server.close()
        assertNull(LicensedFeatureChecks.isLicenced(api))
        assertNull(LicensedServiceChecks.isLicenced(api))
    }
}
