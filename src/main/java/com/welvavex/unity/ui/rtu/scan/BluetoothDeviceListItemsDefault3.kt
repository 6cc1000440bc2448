package com.welvavex.unity.ui.rtu.scan

import com.welvavex.telog.adapter.DiscoveredBluetoothDevice

/**
 * This maps a list index to the content type of the device at that index. An index outside items
 * throws.
 */
class BluetoothDeviceListItemsDefault3(
    private val contentType: Function1<DiscoveredBluetoothDevice, Any?>,
    private val items: List<DiscoveredBluetoothDevice>,
) : Function1<Int, Any?> {
    fun itemContentAt(index: Int): Any? = contentType.invoke(items[index])

    override fun invoke(p1: Int): Any? = itemContentAt(p1)
}
