package com.welvavex.unity.ui

import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.location.LocationDataSource
import com.welvavex.unity.location.GlobalLocationListener
import com.welvavex.unity.location.LocationManager2
import com.welvavex.unity.location.MapNavigation
import com.welvavex.unity.location.PositionListener
import com.welvavex.unity.model.common.UnityPositionMetaData

/**
 * Feeds positions from GlobalLocationListener into the ArcGIS location display.
 */
class GlobalLocationDataSource : LocationDataSource() {

    override fun onStart() {
        // Start is reported as complete with no error. If no location manager exists, the source
        // starts but never receives updates.
        onStartCompleted(null)

        // Start listening for position updates
        val locationManager = LocationManager2.getInstance(false) as? GlobalLocationListener
        if (locationManager != null) {
            locationManager.addCallback(locationCallback)
        }
    }

    /**
     * Removes the same callback instance that onStart added.
     */
    override fun onStop() {
        // Stop listening for position updates
        val locationManager = LocationManager2.getInstance(false) as? GlobalLocationListener
        if (locationManager != null) {
            locationManager.removeCallback(locationCallback)
        }
    }

    /**
     * Callback to handle newly received position data.
     */
    private val locationCallback: PositionListener<UnityPositionMetaData?> = object : PositionListener<UnityPositionMetaData?> {

        /**
         * Receives new position metadata to update the screen location.
         *
         * @param metaData
         * The metadata to use for the position update
         *
         */
        override fun onLocationChanged(metaData: UnityPositionMetaData?) {
            if (metaData != null) {
                // X and Y are taken as coordinates in MapNavigation.wgs84Reference2.
                val point = Point(metaData.getX(), metaData.getY(), MapNavigation.wgs84Reference2)
                // Missing accuracy, speed or bearing values are reported as 0.0.
                var accuracy = 0.0
                if (metaData.getHorizontalAccuracy() != null) {
                    accuracy = metaData.getHorizontalAccuracy()
                }
                var speed = 0.0
                if (metaData.getSpeed() != null) {
                    speed = metaData.getSpeed()
                }
                var heading = 0.0
                if (metaData.getBearing() != null) {
                    heading = metaData.getBearing()
                }
               // false marks this as a current fix, not a last known location.
               val LocLocation = Location(
                    point, accuracy,
                    speed, heading, false
                ) // accuracy // velocity // course

                updateLocation(LocLocation)
            } else {

                // Push a null location to indicate that the screen location is no longer known.
                updateLocation(null)

            }
        }

        /**
         * Do nothing.
         *
         * @param text
         * the status text, ignored
         */
        override fun onStatusTextChanged(text: String?) {
            // This method is required because the interface defines it, but we do nothing with it
        }
    }

    companion object
}
