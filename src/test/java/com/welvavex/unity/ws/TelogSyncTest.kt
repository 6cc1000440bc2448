package com.welvavex.unity.ws

import com.sun.net.httpserver.HttpServer
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.ws.telog.CallStatus
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.unity.ws.telog.fetchCallStatus
import com.welvavex.unity.ws.telog.fetchMaintenanceCall
import com.welvavex.unity.ws.telog.general.TelogAPIService
import com.welvavex.unity.ws.telog.getStringResponse
import com.welvavex.util.android.task.SimpleTaskResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.telog.TelogServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** The Telog sync steps against the Telog server stand-in: the sites become the user's site items. */
@RunWith(RobolectricTestRunner::class)
class TelogSyncTest {

    private var server: TelogServer? = null

    @After fun signOut() = TelogUser.signOut(server)

    @Test fun siteSyncStoresTheServersSitesAndTheirAlarmState() {
        server = TelogUser.signIn()

        val result = TelogSitePullTask(TelogUser.USER_ID, null).runSynchronously()

        assertEquals(SimpleTaskResult.SUCCESS_RESULT.status, result.status)
        val sites = DomainItemRepository.getSiteMap().values.associateBy { it.remoteId }
        assertEquals(setOf("501", "502", "503"), sites.keys)
        assertEquals("Hill Road PRV", sites["501"]!!.getAttribute("name"))
        assertEquals(TelogUser.SITE_TYPE_ID, sites["501"]!!.typeId)
        assertEquals("In Alarm", sites["501"]!!.getAttribute("status"))
        assertEquals("In Service", sites["502"]!!.getAttribute("status"))
        assertEquals("Out Of Service", sites["503"]!!.getAttribute("status"))
    }

    /** The recorders become the user's RTU items (the type of the RTU classification), linked to their sites. */
    @Test fun rtuSyncStoresTheServersRecorders() {
        server = TelogUser.signIn()
        TelogUser.classifications()

        val result = TelogRtuDownloadTask(TelogUser.USER_ID).runSynchronously()

        assertEquals(SimpleTaskResult.SUCCESS_RESULT.status, result.status)
        val rtus = WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?", arrayOf("96"))
        assertEquals(setOf("31001", "31002", "31003"), rtus.map { it.remoteId }.toSet())
    }

    /** A Telog GET answered with no content (204, empty body) is a success, not a crash. */
    @Test fun aGetAnsweredWithNoContentSucceeds() {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> exchange.sendResponseHeaders(204, -1); exchange.close() }
        http.start()
        try {
            val service = TelogAPIService("http://127.0.0.1:${http.address.port}")
            val answer = runBlocking { service.getStringResponse("/api/sites/501/maintenancecall", false) }
            assertTrue(answer.isSuccess)
            assertEquals("", answer.value)
            assertTrue(runBlocking { service.fetchMaintenanceCall("/api/sites/501/maintenancecall", false) }.isSuccess)
            assertTrue(runBlocking { service.fetchCallStatus("/api/sites/501/maintenancecall", false) }.isSuccess)
        } finally {
            http.stop(0)
        }
    }

    /** A Telog POST or PUT read into a model and answered with no content (204, empty body) is a success with no value, not a crash. */
    @Test fun aPostOrPutReadIntoAModelAnsweredWithNoContentSucceeds() {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> exchange.sendResponseHeaders(204, -1); exchange.close() }
        http.start()
        try {
            val service = object : TelogAPIService("http://127.0.0.1:${http.address.port}") {
                suspend fun postStatus() = post("/api/recorders/31001/callstatus", "{}", CallStatus::class)
                suspend fun putStatus() = put("/api/recorders/31001/callstatus", mapOf("status" to 1), CallStatus::class)
            }
            val posted = runBlocking { service.postStatus() }
            assertTrue(posted.isSuccess)
            assertNull(posted.value)
            val put = runBlocking { service.putStatus() }
            assertTrue(put.isSuccess)
            assertNull(put.value)
        } finally {
            http.stop(0)
        }
    }
}
