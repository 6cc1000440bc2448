/*
 * Switches the map's location display between a GlobalLocationDataSource and an
 * AndroidLocationDataSource to match the current positioning config, then makes sure whichever
 * source is installed is started. The first call saves the display's original acquiring and
 * default symbols in mapScreenModel. When it switches to the global source, those symbols are
 * replaced with an invisible diamond, and a one-shot listener restores them on the first real fix.
 * A swap only happens when the installed source type disagrees with the config, so repeated calls
 * leave a matching source in place and only start it if needed.
 */
package com.welvavex.unity.ui.kotlin

import android.graphics.Color
import com.esri.arcgisruntime.location.AndroidLocationDataSource
import com.esri.arcgisruntime.mapping.view.LocationDisplay
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.welvavex.common.location.PositioningConfigUtils
import com.welvavex.common.util.AppLog
import com.welvavex.unity.ui.BaseMapActivity
import com.welvavex.unity.ui.GlobalLocationDataSource

/**
 * Alpha 0 makes the white fill fully transparent, so this 10-point diamond shows nothing while a
 * fix is awaited. It is created once and shared by every call.
 */
private val diamondSymbol: Symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.DIAMOND, Color.argb(0, 255, 255, 255), 10F)

fun BaseMapActivity.configureLocationDataSource() {
    // Read before any swap so the outgoing source can be stopped. Later reads through
    // mapView.locationDisplay see the newly assigned source.
    val currentLds = mapView.locationDisplay.locationDataSource
    val currentPositioningConfig = PositioningConfigUtils.getInstance().positioningConfig

    // Saving only while the field is still null keeps a later call, made after the diamond was
    // installed, from recording the diamond as the default to restore.
    if(mapScreenModel.defaultAcquiringSymbol == null) {
        mapScreenModel.defaultAcquiringSymbol = mapView.locationDisplay.acquiringSymbol
        mapScreenModel.defaultLocationSymbol = mapView.locationDisplay.defaultSymbol
    }

    // A null config falls through to the else branch, which reverts to the Android source.
    if(currentPositioningConfig != null && currentPositioningConfig.isTpsdkOrTMMPositioningConfig()) {
        // When the pos config is TMM or TPSDK as opposed to Core Location, replace the 'default' look of the
        // LocationDisplay with a transparent diamond until a real location arrives.
        if(currentLds !is GlobalLocationDataSource) {
            if (currentPositioningConfig.isTpsdkPositioningConfig()) {
                AppLog.logInfo("  Changing from Core Location data source to TPSDK...")
            } else if (currentPositioningConfig.isTMMPositioningConfig()) {
                AppLog.logInfo("  Changing from Core Location data source to TMM...")
            }
            // The outgoing source is stopped before it is replaced, so it is not left running
            // unattached.
            currentLds.stop()
            mapView.locationDisplay.acquiringSymbol = diamondSymbol
            mapView.locationDisplay.defaultSymbol = diamondSymbol

            // Restores the saved symbols once the first non-zero, current location is shown
            val locationChangedListener = object : LocationDisplay.LocationChangedListener {
                override fun onLocationChanged(locationChangedEvent: LocationDisplay.LocationChangedEvent) {
                    // Fixes that are last-known, lack a position, or have x or y exactly 0.0 are
                    // ignored and the diamond stays. For example, x 0.0 and y 12.5 is skipped,
                    // while x 3.2 and y 12.5 restores the symbols.
                    if(locationChangedEvent.location != null && locationChangedEvent.location.position != null &&
                        locationChangedEvent.location.position.x != 0.0 && locationChangedEvent.location.position.y != 0.0 &&
                        !locationChangedEvent.location.isLastKnown) {
                        AppLog.logInfo("LocationDisplay location... x: ${locationChangedEvent.location.position.x} y: ${locationChangedEvent.location.position.y} acc: ${locationChangedEvent.location.horizontalAccuracy}")
                        // The symbols come from mapScreenModel, saved by the first call, not from
                        // this call's locals.
                        mapView.locationDisplay.acquiringSymbol = mapScreenModel.defaultAcquiringSymbol
                        mapView.locationDisplay.defaultSymbol = mapScreenModel.defaultLocationSymbol
                        // The listener removes itself, so the restore runs once. Each swap to the
                        // global source adds a fresh listener.
                        mapView.locationDisplay.removeLocationChangedListener(this)
                    }
                }
            }
            // The listener is attached before the new source is assigned and started, so the first
            // fix it emits is not missed.
            mapView.locationDisplay.addLocationChangedListener(locationChangedListener)
            mapView.locationDisplay.locationDataSource = GlobalLocationDataSource()
        }
    } else {
        // Otherwise switch the data source back to Core Location
        if(currentLds is GlobalLocationDataSource) {
            // Safe calls compared with true mean a null config logs nothing and still swaps back.
            if (currentPositioningConfig?.isTpsdkPositioningConfig() == true) {
                AppLog.logInfo("  Changing from TPSDK data source to Core Location...")
            } else if (currentPositioningConfig?.isTMMPositioningConfig() == true) {
                AppLog.logInfo("  Changing from TMM data source to Core Location...")
            }
            currentLds.stop()
            // The activity is passed as the Android context. The display symbols are left as they
            // currently are on this path.
            mapView.locationDisplay.locationDataSource = AndroidLocationDataSource(this)
        }
    }

    // Runs after either branch, or when no swap happened. A newly assigned source starts here, and
    // a source that is already started is not restarted.
    if(!mapView.locationDisplay.locationDataSource.isStarted) {
        AppLog.logInfo("Starting data source...")
        mapView.locationDisplay.locationDataSource.startAsync()
    }
}
