package com.welvavex.telog.adapter

import androidx.recyclerview.widget.d_2

class DeviceDiffCallback : d_2() {
    /**
     * Both lists are lateinit, so reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oldList: List<DiscoveredBluetoothDevice>
    private lateinit var newList: List<DiscoveredBluetoothDevice>
}
