/*
 * Declares suspending Telog web operations for sites, recorders, channel assignments, dormant mode
 * and maintenance calls, each returning an Answer that mostly wraps a String. RtuCallManager calls
 * putMaintenanceCall first, then getMaintenanceCallStatus, but only when that call succeeds or
 * when a call is already in progress.
 */
package com.welvavex.unity.ws.telog

import com.welvavex.unity.ws.Answer
import kotlinx.coroutines.CoroutineScope

interface NewTelogAPI {

    suspend fun getSiteByName(name: String): Answer<String>

    suspend fun assignRecorder(
        siteId: String,
        recorderId: String
    ): Answer<String>

    suspend fun unassignRecorder(recorderId: String): Answer<String>

    suspend fun putMaintenanceCall(siteId: String): Answer<String>

    /**
     * Takes the caller's coroutine scope and reports when the call starts, succeeds or fails
     * through the callback. RtuCallManager passes its own launched scope and a callback that
     * forwards to its listener and shows toasts.
     */
    suspend fun getMaintenanceCallStatus(
        scope: CoroutineScope,
        siteId: String,
        maintenanceCallStatusCallback: RtuCallManager.MaintenanceCallStatusCallback
    ): Answer<String>

    suspend fun getRecorderChannelAssignments(recorderId: String): Answer<String>

    suspend fun setRecorderChannelAssignments(recorderId: String, siteId: String, channelAssignments: MutableMap<Int, Int>): Answer<String>
    
    suspend fun getRecorderAutoChannelAssignments(recorderId: String, siteId: String): Answer<String>

    suspend fun getSensorChannelsWithMeasurements(recorderId: String, sensorIndex: Long): Answer<String>

    suspend fun copyRecorderConfig(sourceRecorderId: String, targetRecorderId: String): Answer<String>

    suspend fun refreshRtuLastCall(rtuDomainItemId: String): Answer<String>

    suspend fun getMaintenanceCall(siteId: String): Answer<MaintenanceCallStatus>

    suspend fun setEnableDormantMode(
        recorderId: String,
        enableDormantMode: Boolean
    ): Answer<String>

    suspend fun setPendingRecordersEnableDormantMode(
        pendingRecorderId: String,
        enableDormantMode: Boolean
    ): Answer<String>

    suspend fun getCallStatus(recorderId: String): Answer<CallStatus>

}
