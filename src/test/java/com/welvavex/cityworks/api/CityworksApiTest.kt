package com.welvavex.cityworks.api

import com.welvavex.cityworks.api.models.authorization.LicensedFeature
import com.welvavex.cityworks.api.models.servicerequest.create.UpdateServiceRequest
import com.welvavex.cityworks.api.models.workorder.create.CreateWorkOrder
import com.welvavex.cityworks.api.models.workorder.create.UpdateWorkOrder
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.cityworks.CityworksServer
import java.io.File
import java.nio.file.Paths

/** The Cityworks REST client against the Cityworks server stand-in, signed in as the program signs in. */
class CityworksApiTest {

    private lateinit var server: CityworksServer
    private lateinit var api: CityworksApi

    @Before fun start() {
        server = CityworksServer.start(Paths.get("stubs/servers/cityworks/sample-data.json"), 0)
        api = CityworksAPIService(server.url())
        // TokenManager hands the GIS access token to the Cityworks token manager this way.
        CityworksTokenManager.clearToken()
        CityworksTokenManager.setUsername("gis-token-fieldtech")
    }

    @After fun stop() {
        CityworksTokenManager.clearToken()
        CityworksTokenManager.setUsername("")
        server.close()
    }

    @Test fun signsInCreatesUpdatesAndReadsAWorkOrderAndIsRefusedTheLicence() = runBlocking {
        val created = api.createWorkOrder(CreateWorkOrder("WHYDRANT", "501", latitude = 52.1, longitude = 5.1))
        assertTrue(created.message, created.isSuccess)
        val workOrder = created.value
        assertEquals("Repair hydrant", workOrder.description)
        assertEquals("101", server.records("WorkOrders").last().path("InitiatedBySid").asText())

        val updated = api.updateWorkOrder(UpdateWorkOrder(workOrder.workOrderId!!, workOrder.workOrderSid!!,
            description = "Hydrant repaired", resolution = "FIXED"))
        assertTrue(updated.message, updated.isSuccess)

        val read = api.fetchWorkOrders(listOf(workOrder.workOrderId!!))
        assertTrue(read.message, read.isSuccess)
        assertEquals("Hydrant repaired", read.value.single().description)
        assertEquals("FIXED", read.value.single().resolution)

        val licensed = api.isFeatureLicensed(LicensedFeature.EditWorkOrder)
        assertTrue(licensed.message, licensed.isSuccess)
        assertFalse(licensed.value)
    }

    @Test fun anExpiredTokenIsReplacedAndTheCallRepeated() = runBlocking {
        CityworksTokenManager.setToken("expired")
        val read = api.fetchWorkOrders(listOf("5001"))
        assertTrue(read.message, read.isSuccess)
        assertEquals("Repair hydrant", read.value.single().description)
    }

    @Test(timeout = 30_000) fun twoCallsWithAnExpiredTokenAreEachRepeatedThemselves() = runBlocking {
        CityworksTokenManager.setToken("expired")
        val workOrders = async { api.fetchWorkOrders(listOf("5001")) }
        val inspections = async { api.fetchInspections(listOf(7001)) }
        assertEquals("Repair hydrant", workOrders.await().value.single().description)
        assertEquals(7001, inspections.await().value.single().inspectionId)
    }

    @Test(timeout = 30_000) fun anUploadWithAnExpiredTokenIsRepeated() = runBlocking {
        CityworksTokenManager.setToken("expired")
        val photo = File.createTempFile("hydrant", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }
        val uploaded = api.uploadWorkOrderAttachment(5001, photo, "image/jpeg")
        assertTrue(uploaded.message, uploaded.isSuccess)
        assertTrue(server.records("WorkOrderAttachments").any { it.path("Attachment").asText() == photo.name })
    }

    @Test fun anExpiredTokenThatCannotBeReplacedFailsTheCall() = runBlocking {
        CityworksTokenManager.setToken("expired")
        CityworksTokenManager.setUsername("gis-token-unknown")
        val updated = api.updateServiceRequest(UpdateServiceRequest(9001, resolution = "FIXED"))
        assertTrue(updated.isFailure)
    }
}
