package com.fenrozo.idengine

import android.content.Intent
import com.fenrozo.idengine.api.Constants
import com.fenrozo.idengine.api.DeviceResponse
import com.fenrozo.idengine.api.ScanStoppedResponse
import com.fenrozo.idengine.barcode.api.BarcodeData
import com.fenrozo.idengine.barcode.internal.SymbologyImpl
import com.fenrozo.idengine.internal.DeviceInfoImpl
import com.fenrozo.idengine.rfid.aei.Railcar
import com.fenrozo.idengine.rfid.api.AtaTag
import com.fenrozo.idengine.rfid.api.Gen2TagFilter
import com.fenrozo.idengine.rfid.api.RfidConstants
import com.welvavex.util.android.ActivityTrackingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The scanner library against the device-service stand-in: a barcode scan, an AEI rail tag read and a tag write. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActivityTrackingApplication::class)
class ScanAndRfidTest {

    @Test fun barcodeScanIsStartedOnTheServiceAndItsResultDecoded() {
        val app = RuntimeEnvironment.getApplication()
        val info = DeviceInfoImpl("Handheld scanner", 0x51L, "Barcode Scanner")
        val service = DeviceServiceStandIn.install(app, listOf(info))
        val (manager, devices) = DeviceServiceStandIn.connect(app)
        try {
            assertEquals(listOf(0x51L), devices.map { it.id })
            val scanner = manager.openBarcodeScanner(devices[0])
            val responses = mutableListOf<DeviceResponse>()
            scanner.setCallback { responses.add(it) }

            scanner.startScan()
            assertEquals(true, service.value(0x51L, Constants.SettingGroups.DEVICE.id, Constants.Settings.START_SCAN.id))

            service.deliver(0x51L, Intent("com.fenrozo.idengine.scanning.intent.action.BARCODE_SCANNED")
                .putExtra("com.fenrozo.idengine.intent.extra.DEVICE_INFO", info)
                .putExtra("com.fenrozo.idengine.scanning.intent.extra.BARCODE", "4006381333931")
                .putExtra("com.fenrozo.idengine.scanning.intent.extra.SYMBOLOGY_OBJECT", SymbologyImpl(0x61L, "EAN13", "EAN-13")))
            service.deliver(0x51L, Intent("com.fenrozo.idengine.intent.action.SCAN_STOPPED")
                .putExtra("com.fenrozo.idengine.intent.extra.DEVICE_INFO", info))

            val data = responses[0] as BarcodeData
            assertEquals("4006381333931", data.dataString)
            assertEquals("EAN-13", data.dataSubType)
            assertTrue(responses[1] is ScanStoppedResponse)
        } finally {
            manager.disconnect()
        }
    }

    @Test fun ataTagReadIsDecodedAsAnAeiRailcar() {
        val app = RuntimeEnvironment.getApplication()
        val info = DeviceInfoImpl("Handheld RFID", 0x52L, "RFID Reader")
        val service = DeviceServiceStandIn.install(app, listOf(info))
        val (manager, devices) = DeviceServiceStandIn.connect(app)
        try {
            val reader = manager.openRfidReader(devices[0])
            val responses = mutableListOf<DeviceResponse>()
            reader.setCallback { responses.add(it) }

            service.deliver(0x52L, Intent("com.fenrozo.idengine.rfid.intent.action.RFID_TAG_READ")
                .putExtra("com.fenrozo.idengine.intent.extra.DEVICE_INFO", info)
                .putExtra("com.fenrozo.idengine.rfid.intent.extra.PROTOCOL", RfidConstants.TagProtocols.PROTOCOL_ATA as java.io.Serializable)
                .putExtra("com.fenrozo.idengine.rfid.intent.extra.EPC_STRING", AeiBits.railcar().hex()))

            val tag = responses.single() as AtaTag
            val car = tag.aeiTag as Railcar
            assertEquals("TTX ", car.equipmentInitial)
            assertEquals(123456, car.carNumber)
            assertEquals(612, car.length)
            assertEquals(4, car.numberOfAxles)
            assertTrue(car.isChecksumValid)
        } finally {
            manager.disconnect()
        }
    }

    @Test fun epcWriteAfterAWriteElsewhereWritesAtTheEpcsWord() {
        val app = RuntimeEnvironment.getApplication()
        val service = DeviceServiceStandIn.install(app, listOf(DeviceInfoImpl("Handheld RFID", 0x52L, "RFID Reader")))
        val (manager, devices) = DeviceServiceStandIn.connect(app)
        try {
            val reader = manager.openRfidReader(devices[0])
            val filter = Gen2TagFilter(false, RfidConstants.Gen2MemoryBanks.MEM_EPC, 32, "0x3014")
            reader.writeGen2Tag(filter, RfidConstants.Gen2MemoryBanks.MEM_USER, 5, byteArrayOf(1, 2))
            reader.writeGen2TagEpc(filter, byteArrayOf(0x30, 0x15))
            assertEquals(2, service.value(0x52L, RfidConstants.SettingGroups.GEN2_WRITE_TAGS.id, RfidConstants.Settings.WORD_ADDRESS.id))
        } finally {
            manager.disconnect()
        }
    }
}
