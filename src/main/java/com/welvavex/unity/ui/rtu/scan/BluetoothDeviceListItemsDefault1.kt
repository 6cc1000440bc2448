package com.welvavex.unity.ui.rtu.scan

import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

/**
 * Every device reports a null content type, so all rows are treated as one type.
 */
object BluetoothDeviceListItemsDefault1 : Function1<DiscoveredBluetoothDevice, Any?> {
    override fun invoke(p1: DiscoveredBluetoothDevice): Any? = null
}
