/*
 * Holds the fixed BLE service and characteristic UUIDs that scanning filters on and the connection
 * manager looks up on the device.
 */
package com.welvavex.unity.locator.ble

import java.util.UUID

object LocatorBleUuids {
    private val SERVICE_UUID = UUID.fromString("2456E1B9-26E2-8F83-E744-F34F01E9D701")
    private val CHARACTERISTIC_UUID = UUID.fromString("2456E1B9-26E2-8F83-E744-F34F01E9D703")

    val characteristicUuid: UUID
        get() = CHARACTERISTIC_UUID
    val serviceUuid: UUID
        get() = SERVICE_UUID
}
