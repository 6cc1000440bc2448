/*
 * Callbacks through which the Telog connection reports readiness, messages, channel data, tamper,
 * events, disconnection and stopping.
 */
package com.welvavex.telog

import app.device.config.ChannelSummary
import modem.DeviceEvent

interface TelogEventListener {
    fun onReady()
    fun onMessage(message: String)
    suspend fun onDataUpdated(newData: MutableMap<Int, ChannelSummary>, updateDataTable: Boolean)
    fun onTamperStarted()
    fun onDisconnected()
    fun onEvent(event: DeviceEvent)
    fun onStop()
}
