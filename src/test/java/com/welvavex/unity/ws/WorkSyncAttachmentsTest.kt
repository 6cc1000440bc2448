package com.welvavex.unity.ws

import android.content.Intent
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.welvavex.unity.PlatformSession
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.PhotoAttachmentInfo
import com.welvavex.unity.db.work.AttachmentData
import com.welvavex.unity.db.work.AttachmentFile
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.db.work.sql.WorkOrderTable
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
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/**
 * The work sync's attachment and leak-alert steps against the platform server stand-in: the
 * sample's data with S3 attachment storage (STORAGE_TYPE 2), a form on work order 101 whose photo
 * the server holds, and a leak-manager alert of a type with a leak-alert classification.
 */
@RunWith(RobolectricTestRunner::class)
class WorkSyncAttachmentsTest {

    companion object {
        private lateinit var server: PlatformServer

        /** This test's data: the sample, with what these steps need appended. */
        private fun data(root: ObjectNode) {
            val mapper = ObjectMapper()
            fun add(array: String, json: String) = (root[array] as ArrayNode).add(mapper.readTree(json))
            add("globalParameters", """{"id": 74, "name": "STORAGE_TYPE", "val": "2"}""")
            (root["formDefinitions"][0] as ObjectNode).set<ObjectNode>("attachmentConfiguration",
                mapper.readTree("""{"photo": {"autoDownloadMaxSizeMB": 5}}"""))
            (root["formDefinitions"][0] as ObjectNode).set<ObjectNode>("attributeDefinitions", mapper.readTree(
                """[{"id": 511, "columnName": "shape", "aliasName": "Shape", "type": "FieldTypeGeometry", "sortOrder": 1, "visibility": true, "active": true}]"""))
            (root["workOrders"][0] as ObjectNode).set<ObjectNode>("forms", mapper.readTree(
                """[{"id": 301, "formDefinitionId": 51, "values": {"shape": "4326;POINT (145.0 -37.8)"}}]"""))
            add("attachments", """{"globalId": "server-photo-1", "relatedId": 301, "relatedFormDefinitionId": 51,
                "name": "valve.jpg", "contentType": "image/jpeg", "syncStatus": 2, "${'$'}content": "photo the server holds"}""")
            val leakType = """{"id": 43, "description": "Leak", "internalName": "LEAK", "active": true, "formDefinition": 51}"""
            add("domainItemClassifications", """{"id": 45, "alias": "Leak alert", "shortCode": "LA", "formDefinition": 51, "domainItemTypes": [$leakType]}""")
            add("workOrderTypes", leakType)
            (root["applications"][0]["workOrderTypes"] as ArrayNode).add(mapper.readTree(leakType))
            (root["applications"][0]["visibleDIClassifications"] as ArrayNode).add(mapper.readTree("""{"id": 45}"""))
            add("leakAlerts", """{"id": 9001, "externalId": "LA-9001", "workOrderType": 43, "workOrderStatus": 61, "geometry": "4326;POINT (145.01 -37.81)"}""")
        }

        @BeforeClass @JvmStatic fun startServer() { server = PlatformSession.startServer(::data) }

        @AfterClass @JvmStatic fun stopServer() = server.close()
    }

    @Before fun start() = PlatformSession.freshProcess(server)

    @After fun stop() = FormDefinitionStore.clearCache()

    private fun sync(intent: Intent) {
        val result = PlatformSession.runSync(intent).result
        assertEquals(result.describe(), WebServiceException.ErrorStatus.SUCCESS, result.status)
    }

    private fun get(url: String): ByteArray {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("field.worker:demo-pass".toByteArray()))
        return conn.inputStream.use { it.readBytes() }
    }

    /** The photo of the server's form is downloaded into the user's folder; one taken on the device is uploaded. */
    @Test fun theWorkSyncDownloadsTheServersPhotosAndUploadsTheDevicesOnes() {
        val intent = PlatformSession.signIn("field.worker", "demo-pass")!!
        sync(intent)
        val pulled = AttachmentFile.findByGlobalId("server-photo-1")!!
        assertEquals(AttachmentData.SyncStatus.SYNCED, pulled.downloaded)
        assertEquals(State.getSession().attachmentsDir, File(pulled.filename).parentFile)
        assertEquals("photo the server holds", File(pulled.filename).readText())

        // what the work order screen's camera action stores
        val workOrder = DomainItemRepository.findWorkOrderByIds(null, 101)!!
        val photo = File(State.getSession().attachmentsDir, "IMG_valve.jpg").apply { writeText("photo taken on the device") }
        workOrder.saveAttachment(PhotoAttachmentInfo(photo).attachmentData, false)
        val added = AttachmentData.findByFormIdAndStatusAndActive(workOrder.id, BaseDomainItem.Status.COMPLETE).single()
        sync(Intent(intent).putExtra("EXTRA_TASK_SET", SyncService.SyncTaskSet.WORK))

        // the stand-in holds the file
        val download = ObjectMapper().readTree(get(server.baseUrl + "/files/" + added.fileGlobalId + "/downloadUrl"))
        assertEquals("photo taken on the device", String(get(download["url"].asText())))
        assertEquals(AttachmentData.SyncStatus.SYNCED, AttachmentFile.findByGlobalId(added.fileGlobalId).uploaded)
    }

    /** A leak alert becomes a work order of the leak type; the next sync updates it under its local id rather than adding a copy. */
    @Test fun leakAlertsArePulledAndReplacedByTheNextSync() {
        val intent = PlatformSession.signIn("field.worker", "demo-pass")!!
        sync(intent)
        val alerts = { WorkOrderTable.INSTANCE.queryList(WorkOrderTable.WorkOrderColumn.WORKORDERTYPE_ID.toString() + " = ?", arrayOf("43")) }
        assertEquals(listOf("LA-9001"), alerts().map { it.externalDomainItemId })
        assertEquals(server.baseUrl + "/external/leakmanageralerts", alerts().single().externalDomainItemUrl)
        val localId = alerts().single().id
        sync(Intent(intent).putExtra("EXTRA_TASK_SET", SyncService.SyncTaskSet.WORK))
        assertEquals(listOf("LA-9001"), alerts().map { it.externalDomainItemId })
        assertEquals(localId, alerts().single().id)
    }
}
