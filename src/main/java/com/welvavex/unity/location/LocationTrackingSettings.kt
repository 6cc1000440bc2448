/*
 * Reads the location-tracking global parameters for a user and submits tracked points as sync
 * tasks. BaseLocationTrackingService calls isTrackingEnabled and getTrackingInterval before it
 * starts its timer, and it calls submitLocation on each timer tick.
 */
package com.welvavex.unity.location

import com.welvavex.common.util.AppLog
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.ws.SyncTasks
import com.welvavex.util.android.task.TaskCreateException
import java.util.Locale

object LocationTrackingSettings {
    /**
     * Converts GPS_TrackingInterval from seconds to milliseconds with a floor of 30000. For
     * example, "60" gives 60000, while "10" gives 10000 and then 30000. A missing, empty or
     * non-integer value leaves -1.
     */
    fun getTrackingInterval(userId: Long): Long {
        val intervalStr =
            getGlobalParameter("GPS_TrackingInterval", userId)
        var interval: Long = -1
        if (intervalStr != null && intervalStr.isNotEmpty()) {
            try {
                // The Int is multiplied by a Long, so the product is computed as a Long and a
                // large second count does not overflow Int.
                interval = intervalStr.toInt() * 1000L
                interval = clampInterval(interval)
            } catch (e: NumberFormatException) {
                AppLog.logFatalWithException(
                    "Invalid int " +
                            intervalStr + " for global parameter 'GPS_TrackingInterval'",
                    e
                )
            }
        }
        return interval
    }

    fun isTrackingEnabled(userId: Long): Boolean {
        val isEnabledStr =
            getGlobalParameter(
                "GPS_EnableGPSTracking",
                userId
            )
        var isTrackingEnabled = false
        if (isEnabledStr != null) {
            // toBoolean is true only for "true" in any letter case, so values such as "yes" or "1"
            // count as disabled; a missing parameter also leaves tracking disabled.
            isTrackingEnabled = isEnabledStr.lowercase(Locale.getDefault()).toBoolean()
        }
        if (!isTrackingEnabled) {
            AppLog.logDebug("Location tracking service is disabled")
        }
        return isTrackingEnabled
    }

    private fun clampInterval(locationTrackingIntervalInMillis: Long): Long {
        return if (locationTrackingIntervalInMillis < 30000) {
            AppLog.logError(
                "Location tracking interval " +
                        locationTrackingIntervalInMillis + " ms is shorter than GPS update frequency. Setting to 30000 ms instead"
            )
            // 30000 ms matches the 30-second gap GlobalLocationListener.onLocationChanged keeps
            // between accepted fixes.
            30000
        } else {
            locationTrackingIntervalInMillis
        }
    }

    fun getGlobalParameter(name: String, userId: Long): String? {
        val gp =
            FormDefinitionStore.getGlobalParameter(
                if (userId == -1L) null else userId,
                name
            )
        return gp?.`val`
    }

    fun submitLocation(mapPoint: MapGeometry) {
        try {
            val task =
                SyncTasks.createLocationTrackingTask(
                    "location tracking",
                    State.session.lazyTaskPersistence(),
                    mapPoint
                )
            task.execute()
        } catch (te: TaskCreateException) {
            AppLog.logFatalWithException("Unexpected TaskCreateException starting location tracking task", te)
        }
    }


}
