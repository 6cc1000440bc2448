package com.welvavex.unity.ws

import com.welvavex.unity.data.DomainItemRepository
import com.welvavex.unity.db.work.sql.WorkOrderTable
import com.welvavex.unity.ws.telog.TelogUser
import com.welvavex.util.android.task.SimpleTaskResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.telog.TelogServer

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
}
