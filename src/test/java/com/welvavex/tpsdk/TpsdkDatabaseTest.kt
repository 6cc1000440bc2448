package com.welvavex.tpsdk

import com.welvavex.common.db.TpsdkDatabase

import com.welvavex.common.model.location.Device
import com.welvavex.common.model.location.PositioningConfigDevice
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** tpsdk.db through the program's ORM (DatabaseHelper, DatabaseManager, ManagedTable, BaseDao) on a real SQLite file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class TpsdkDatabaseTest {

    @Test fun latestConnectedDeviceOfAPositioningConfigIsFoundAgain() {
        TpsdkDatabase.initializeDatabases(true)
        Device("00:11:22:33:44:01", "R1", Date(1_000)).save()
        Device("00:11:22:33:44:02", "R2", Date(3_000)).save()
        Device("00:11:22:33:44:03", "R3", Date(5_000)).save()
        PositioningConfigDevice("00:11:22:33:44:01", 7).save()
        PositioningConfigDevice("00:11:22:33:44:02", 7).save()
        PositioningConfigDevice("00:11:22:33:44:03", 8).save()

        val latest = Device.findLatestDevice(PositioningConfigDevice.findByPositioningConfig(7L))

        assertEquals("00:11:22:33:44:02", latest.address)
        assertEquals("R2", latest.name)
        assertEquals(Date(3_000), latest.lastConnected)
    }

    @Test fun aNewerTpsdkDatabaseIsRefused() {
        val helper = TpsdkDatabase(false)
        helper.writableDatabase.version = 3
        helper.close()

        assertThrows(RuntimeException::class.java) { TpsdkDatabase(false).writableDatabase }
    }
}
