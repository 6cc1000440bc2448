package com.welvavex.telog.adapter

import androidx.recyclerview.widget.DiffUtil

class DeviceDiffCallback : DiffUtil.Callback() {
    /**
     * The caller sets both lists before the diff is computed. Both are lateinit, so reading
     * either before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var oldList: List<DiscoveredBluetoothDevice>
    lateinit var newList: List<DiscoveredBluetoothDevice>

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /** The same device: DiscoveredBluetoothDevice.equals compares the device addresses. */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    /** The row shows the name, the serial number and the strongest signal seen. */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.name == new.name && old.serialNumber == new.serialNumber && old.highestRssi == new.highestRssi
    }
}
