/*
 * Acts as the app's shared location source. It takes fixes either from the Android GPS provider or
 * from a TMM position stream and hands each one to the base class as the latest position. GPS
 * updates arrive on a dedicated HandlerThread created in init, and the request rate depends on
 * foregroundMode. onLocationChanged then discards fixes that arrive within 30 seconds of the last
 * one. Provider and status events become a status text sent to every registered callback unless
 * the listener is destroyed. destroy removes the GPS updates, quits the thread and drops both
 * references.
 */
package com.welvavex.unity.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle
import android.os.HandlerThread
import android.util.Log
import com.welvavex.common.Platform
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.AppLog
import com.welvavex.tmmv2.PositionMetaDataMapper
import com.welvavex.tmmv2.TMMClient
import com.welvavex.unity.R
import com.welvavex.unity.model.common.UnityPositionMetaData
import com.welvavex.util.android.ActivityTrackingApplication

class GlobalLocationListener(private val application: Application) : LocationManager2<UnityPositionMetaData>(),
    LocationListener {

    private var locationListenerThread: HandlerThread? = null
    private var locationManager: LocationManager? = null

    companion object {
        @JvmStatic
        fun findInstance(startIfNotRunning: Boolean): GlobalLocationListener {
            // The cast assumes the shared LocationManager2 instance is a GlobalLocationListener;
            // any other subclass would throw ClassCastException here.
            return getInstance(startIfNotRunning) as GlobalLocationListener
        }

        /**
         * The app calls this with true whenever one of its screens starts: the shared listener is
         * made again if the background shutdown destroyed it. With false it is destroyed.
         */
        @JvmStatic
        fun setActive(active: Boolean) {
            if (active) findInstance(true) else destroyInstance()
        }
    }

    init {
        locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The thread is started during construction because its looper is what
        // startInternalUpdates hands to requestLocationUpdates.
        locationListenerThread = LocationListenerThread()
        locationListenerThread!!.start()
        updateStatusText()
    }

    fun startPositioning() {
    }

    override fun stopPositioning() {
    }

    override fun startInternalUpdates() {
        // Without fine location permission the method returns silently and requests nothing. The
        // permission is checked against the current activity when there is one, else against the
        // application.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                ActivityTrackingApplication.getCurrentActivity() ?: application,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Request updates more often while in the foreground
        val minTime: Long = if (foregroundMode) 1000L else 30000L
        // The looper is null once the thread has quit, and then nothing is requested. A minimum
        // distance of 0 means only minTime limits how often updates arrive.
        locationListenerThread!!.looper?.let {
            locationManager!!.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                minTime, 0f, this, it
            )
        }
    }

    override fun stopInternalUpdates() {
        locationManager?.removeUpdates(this)
    }

    /** Another source (TMM or the receiver) supplies positions: the GPS updates stop. */
    override fun stopAllUpdates() {
        stopInternalUpdates()
    }

    override fun startTmmUpdates() {
        val tmmClient = TMMClient
        // The handler is set on the TMMClient object before connect, so positions from the new
        // connection have a receiver. If convert returns something other than
        // UnityPositionMetaData, the as? cast passes null to onPositionChanged.
        tmmClient.onPositionData = { pos ->
            val positionData = PositionMetaDataMapper.convert(
                pos, PositioningConfigUtils.getInstance().positioningConfig, "Android_External_TMM_"
            )
            // the stream may end after the shared listener was destroyed: then no one is told
            val locationManager: GlobalLocationListener? = getInstance(false) as? GlobalLocationListener
            locationManager?.onPositionChanged(positionData as? UnityPositionMetaData)
        }
        tmmClient.connect()
    }

    override fun stopTmmUpdates() {
        val tmmClient = TMMClient
        tmmClient.disconnect()
    }

    @Synchronized
    fun getCurrentCountry(context: Context?): String? {
        var country = ""
        try {
            // Returns "" when GPS is off, the context is null, no position exists, no address is
            // found or the lookup throws. getFromLocation takes latitude then longitude, so y is
            // read as latitude and x as longitude. The lock is held during the lookup, so this
            // object's synchronized location callbacks wait for it.
            if (isTpsdk && locationManager != null && context != null) {
                val geocoder = Geocoder(context)
                val pos = latestPosition
                if (pos != null) {
                    val addresses = geocoder.getFromLocation(pos.y, pos.x, 1)
                    if (addresses != null && addresses.isNotEmpty()) {
                        country = addresses[0].countryName
                    }
                } else {
                    // With no position yet, GPS updates are requested so a later call can find
                    // one.
                    startInternalUpdates()
                    AppLog.logError("Unable to determine current location")
                }
            }
        } catch (ex: Exception) {
            AppLog.logErrorWithException(
                "Failed to get current country: " +
                        ex.message, ex
            )
        }
        return country
    }

    @Synchronized
    override fun destroy() {
        // The base class is destroyed first. The null checks then make a repeated destroy skip the
        // removal and quit steps.
        super.destroy()
        if (locationManager != null) {
            locationManager!!.removeUpdates(this)
            locationManager = null
        }
        if (locationListenerThread != null) {
            locationListenerThread!!.quit()
            locationListenerThread = null
        }
    }

    @Synchronized
    override fun onLocationChanged(location: Location) {
        val thisTime = System.nanoTime()
        // Ignore updates arriving within 30 seconds of the previous position
        val updateInterval = 30000000000L
        // For example, a fix 10 s after the last gives a difference of 10000000000 ns, which is
        // not above 30000000000, so it is dropped.
        if (thisTime - lastPositionTimeNanos <= updateInterval) {
            return
        }
        val data = UnityPositionMetaData(
            location, geoidSeparation,
            PositioningConfigUtils.getInstance().positioningConfig,
            PositioningConfigUtils.getInstance().geoidGridName
        )
        setLatestPosition(data)
    }

    @Synchronized
    override fun onProviderDisabled(provider: String) {
        if (destroyed) {
            // Don't do anything if we have shut down.
            return
        }
        AppLog.logInfo("Location provider '$provider' disabled")
        statusText = Platform.getInstance<Platform>().getStringById(R.string.status_location_disabled)
        for (callback in callbacks) {
            callback.onStatusTextChanged(statusText)
        }
    }

    @Synchronized
    override fun onProviderEnabled(provider: String) {
        if (destroyed) {
            // Don't do anything if we have shut down.
            return
        }
        AppLog.logInfo("Location provider '$provider' enabled")
        statusText = Platform.getInstance<Platform>().getStringById(R.string.status_gps_loading)
        for (callback in callbacks) {
            callback.onStatusTextChanged(statusText)
        }
    }

    @Synchronized
    override fun onStatusChanged(
        provider: String, status: Int,
        bundle: Bundle
    ) {
        if (destroyed) {
            // Don't do anything if we have shut down.
            return
        }
        statusText = when (status) {
            // Out-of-service and temporarily unavailable share one message. An unknown status is
            // logged and returns from the method, leaving statusText and the callbacks untouched.
            LocationProvider.OUT_OF_SERVICE, LocationProvider.TEMPORARILY_UNAVAILABLE -> {
                application.getString(R.string.loc_status_temporarily_unavailable)
            }
            LocationProvider.AVAILABLE -> {
                application.getString(R.string.status_gps_loading)
            }
            else -> {
                AppLog.logError("GPS status changed to unknown value $status")
                return
            }
        }
        // The guard means the message string is built only when debug logging is enabled.
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Location provider '" + provider + "' status changed to " + status + ": '" + statusText + "'")
        }
        for (callback in callbacks) {
            callback.onStatusTextChanged(statusText)
        }
    }

    /**
     * @return True if the GPS is turned on.
     */
    override fun isTpsdk(): Boolean =
        locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * Background thread whose looper receives the GPS location updates.
     */
    private class LocationListenerThread : HandlerThread("LocationListenerThread") {
        override fun onLooperPrepared() {
            super.onLooperPrepared()
        }
    }
}
