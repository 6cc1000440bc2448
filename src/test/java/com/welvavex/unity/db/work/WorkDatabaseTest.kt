package com.welvavex.unity.db.work

import com.welvavex.unity.SignedInUser
import android.database.sqlite.SQLiteDatabase
import app.workdb.WorkDatabaseHelper
import com.welvavex.common.db.DatabaseHelper
import com.welvavex.common.db.DatabaseManager
import com.welvavex.unity.State
import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.PhotoAttachmentInfo
import com.welvavex.unity.json.config.WorkOrderStatusJson
import com.welvavex.unity.json.work.WorkOrderJson
import com.welvavex.unity.model.audit.Audit
import com.welvavex.unity.model.audit.AuditType
import com.welvavex.util.android.JsonMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

/**
 * The signed-in user's work.db (WorkDatabaseHelper, made by State.clearCaches as the program does
 * when it restores a user's directory): a work order as the platform server sends it (Jackson
 * WorkOrderJson, an AbstractModel and IJsonObject) stored by DomainItemRepository and found again
 * as a DomainItem with its address and child; a status change audited (model/audit); a photo
 * stored as the work order's attachment (AttachmentData, AttachmentFile, AttachmentFileCleaner); then the
 * schema's upgrade and its refusals.
 */
@RunWith(RobolectricTestRunner::class)
class WorkDatabaseTest {

    @Before fun signIn() {
        SignedInUser.signIn("org", "alice")
    }

    @After fun signOut() = SignedInUser.signOut()

    private fun workOrder(notes: String) = JsonMapper.getMapper().readValue(
        """{"id": 101, "version": 1, "displayName": "Inspect valve V-17", "externalId": "WO-101",
            "workOrderType": {"id": 41}, "workOrderStatus": {"id": 61}, "assignedTo": {"id": 11},
            "notes": "$notes", "address": {"id": 7, "address1": "1 Mill Lane", "city": "Leeds"},
            "forms": [],
            "children": [{"id": 102, "displayName": "Valve V-17", "workOrderType": {"id": 42}}]}""",
        WorkOrderJson::class.java)

    @Test fun aPulledWorkOrderIsStoredAndFoundAgain() {
        assertTrue(DomainItemRepository.insertWorkOrder(workOrder("Check the valve turns freely."), 11))

        val item = DomainItem.findByServerId(101)
        assertNotNull(item)
        assertEquals("Inspect valve V-17", item.displayName)
        assertEquals(41L, item.workOrderTypeId)
        assertEquals(11L, item.assignedToUserId)
        assertEquals("Leeds", DomainItemRepository.findAddress(item.addressId!!, BaseDomainItem.Status.COMPLETE).city)
        assertEquals(listOf("Valve V-17"), DomainItem.findChildren(item.id).map { it.displayName })

        // the next pull sends it again, changed: the same row is updated, its child kept
        assertTrue(DomainItemRepository.updateWorkOrderFromJson(workOrder("Valve replaced."), 11))
        assertEquals("Valve replaced.", DomainItem.findById(item.id).notes)
        assertEquals(listOf(102L), DomainItem.findChildren(item.id).map { it.serverId })
    }

    @Test fun aChildTheServerSendsAgainKeepsItsRow() {
        assertTrue(DomainItemRepository.insertWorkOrder(workOrder("Check the valve turns freely."), 11))
        val parentId = DomainItem.findByServerId(101).id
        val childId = DomainItem.findChildren(parentId).single().id

        assertTrue(DomainItemRepository.updateWorkOrderFromJson(workOrder("Valve replaced."), 11))
        assertEquals(listOf(childId), DomainItem.findChildren(parentId).map { it.id })
    }

    @Test fun aStatusChangeIsAuditedOnce() {
        val completed = JsonMapper.getMapper().readValue("""{"id": 62, "description": "Completed"}""", WorkOrderStatusJson::class.java)
        assertEquals(62L, FormDefinitionStore.saveWorkOrderStatus(false, completed))
        assertTrue(DomainItemRepository.insertWorkOrder(workOrder("Check the valve turns freely."), 11))
        val id = DomainItem.findByServerId(101).id

        assertTrue(DomainItemRepository.updateWorkOrderStatus(id, 62, Date(5_000), 11))
        assertTrue(DomainItemRepository.updateWorkOrderStatus(id, 62, Date(6_000), 11))

        assertEquals(62L, DomainItem.findById(id).workOrderStatusId)
        val audits = Audit.findByReferenceInternalId(id)
        assertEquals(1, audits.size)
        assertEquals("Completed", audits[0].auditMessage)
        assertEquals(AuditType.Name.UPDATE.id, audits[0].auditType.id)
        assertEquals(11L, audits[0].userAccount)
    }

    @Test fun aPhotoTakenOnAWorkOrderWaitsForUploadUntilTheServerDropsIt() {
        assertTrue(DomainItemRepository.insertWorkOrder(workOrder("Check the valve turns freely."), 11))
        val item = DomainItem.findByServerId(101)
        val photo = File(State.getInstance().attachmentsDir, "IMG_valve.jpg").apply { writeBytes(ByteArray(12)) }

        item.saveAttachment(PhotoAttachmentInfo(photo).attachmentData, false)

        val stored = AttachmentData.findByFormIdAndStatusAndActive(item.id, BaseDomainItem.Status.COMPLETE).single()
        assertEquals(photo.absolutePath, stored.filename)
        assertEquals(listOf(stored.id), AttachmentData.findAttachmentsPendingSync().map { it.id })
        assertEquals("photo", AttachmentFile.findByGlobalId(stored.fileGlobalId).type)

        // the Cityworks sync drops the attachments the server no longer lists
        val globalIds = AttachmentFileCleaner.findFileGlobalIdsByDomainItemIds(listOf(item.id))
        assertEquals(listOf(stored.fileGlobalId), globalIds)
        AttachmentFileCleaner.deleteAttachmentsRemovedFromServer(globalIds)
        assertTrue(AttachmentData.findByFormIdAndStatusAndActive(item.id, BaseDomainItem.Status.COMPLETE).isEmpty())
        assertNull(AttachmentFile.findByGlobalId(stored.fileGlobalId))
    }

    @Test fun anOlderWorkDatabaseIsUpgradedAndALegacyOrNewerOneRefused() {
        val file = WorkDatabaseHelper().apply { writableDatabase; close() }.file
        fun reopenAt(version: Int, vararg changes: String) =
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                changes.forEach { db.execSQL(it) }
                db.version = version
            }

        // version 68 had no display slope or offset on the Telog sensor channels
        reopenAt(68, "ALTER TABLE telogsensorchannel DROP COLUMN displaySlope",
            "ALTER TABLE telogsensorchannel DROP COLUMN displayOffset")
        val upgraded = WorkDatabaseHelper().writableDatabase
        assertEquals(69, upgraded.version)
        upgraded.rawQuery("SELECT displaySlope, displayOffset FROM telogsensorchannel", null).close()
        DatabaseManager.getInstance().getHelper("work.db").close()

        reopenAt(39)
        assertThrows(RuntimeException::class.java) { WorkDatabaseHelper().writableDatabase }
        reopenAt(70)
        assertThrows(RuntimeException::class.java) { WorkDatabaseHelper().writableDatabase }
    }
}
