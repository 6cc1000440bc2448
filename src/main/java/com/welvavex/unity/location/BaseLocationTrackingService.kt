/*
 * Polls the shared location manager on a fixed-rate timer and submits each available position as a
 * tracking point while the device is online. triggerService reads the tracking settings on a
 * Default-dispatcher coroutine. It starts a timer only if tracking is enabled and the interval is
 * positive, and that timer replaces any running one. cancelTracking stops both the timer and the
 * settings coroutine. The timer and job are the object's only state, and every caller shares them.
 */
package com.welvavex.unity.location

import com.esri.core.geometry.Point
import com.esri.core.geometry.SpatialReference
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.common.util.AppLog
import com.welvavex.common.util.BaseNetworkUtils
import com.welvavex.unity.data.MapGeometry
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object BaseLocationTrackingService {

    private var timer: Timer? = null

    private var job: Job? = null

    private fun scheduleLocationUpdates(
        interval: Long,
        user: Long
    ) {
        // Cancelling the old timer first keeps repeated triggers from stacking several timers that
        // would all submit positions.
        timer?.cancel()
        val newTimer = Timer("BaseLocationTrackingService", false)
        // A delay of 0 makes the first update run at once, followed by one run every interval
        // milliseconds.
        newTimer.scheduleAtFixedRate(LocationUpdateTask(), 0, interval)
        timer = newTimer
    }

    fun triggerService(userId: Long) {
        job = CoroutineScope(Dispatchers.Default).launch {
            if (LocationTrackingSettings.isTrackingEnabled(userId)) {
                val interval = LocationTrackingSettings.getTrackingInterval(userId)
                // getTrackingInterval returns -1 when the parameter is missing, empty or not an
                // integer, so those cases land in the else branch and only log.
                if (interval > 0) {
                    scheduleLocationUpdates(
                        interval,
                        userId
                    )
                } else {
                    AppLog.logError("Aborting location tracking. Service is enabled, but interval = $interval ms")
                }
            }
        }
    }

    fun cancelTracking() {
        AppLog.logInfo("Received request to cancel location tracking service")

        timer?.cancel()
        timer?.purge()
        // The launched block has no suspension point, so cancelling the job stops the settings
        // check only if it has not started yet; the timer cancel above is what stops scheduled
        // updates.
        job?.cancel()
    }


    private class LocationUpdateTask : TimerTask() {

        override fun run() {
            val locationManager =
                LocationManager2.getInstance(true)
            if (locationManager == null) {
                AppLog.logDebug("Location listener not running for tracking service.")
                return
            }
            val position = locationManager.latestPosition
            if (position == null) {
                AppLog.logVerbose("No location available for tracking service.")
                return
            }
            // An offline tick drops the position; nothing is queued, and the next tick reads
            // whatever position is latest by then.
            if (BaseNetworkUtils.getInstance().isOnline) {
                val sr = SpatialReference.create(4326)
                val point = MapGeometry.create(
                    Point(
                        position.x,
                        position.y
                    ), sr
                )
                LocationTrackingSettings.submitLocation(point)
            } else {
                AppLog.logDebug("Not sending location update, network down.")
            }
        }
    }
}
