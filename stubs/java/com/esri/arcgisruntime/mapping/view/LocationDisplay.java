// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.location.AndroidLocationDataSource;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/** Shows the device position on a map view, from a location data source; may keep the map centred on it. */
public class LocationDisplay {
    public enum AutoPanMode { OFF, RECENTER, NAVIGATION, COMPASS_NAVIGATION }

    public static class LocationChangedEvent extends EventObject {
        private final LocationDataSource.Location location;

        LocationChangedEvent(Object source, LocationDataSource.Location location) {
            super(source);
            this.location = location;
        }

        public LocationDataSource.Location getLocation() {
            return location;
        }
    }

    public interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent locationChangedEvent);
    }

    private final MapView mapView;
    private LocationDataSource locationDataSource;
    private final LocationDataSource.LocationChangedListener sourceListener = this::onSourceLocation;
    private final List<LocationChangedListener> listeners = new ArrayList<>();
    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private Symbol acquiringSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFF888888, 12f);
    private Symbol defaultSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFF0079C1, 12f);
    private LocationDataSource.Location location;

    LocationDisplay(MapView mapView) {
        this.mapView = mapView;
        setLocationDataSource(new AndroidLocationDataSource(mapView.getContext()));
    }

    public LocationDataSource getLocationDataSource() {
        return locationDataSource;
    }

    public void setLocationDataSource(LocationDataSource source) {
        if (locationDataSource != null) locationDataSource.removeLocationChangedListener(sourceListener);
        locationDataSource = source;
        if (source != null) source.addLocationChangedListener(sourceListener);
    }

    private void onSourceLocation(LocationDataSource.Location newLocation) {
        location = newLocation;
        if (autoPanMode != AutoPanMode.OFF && newLocation != null && newLocation.getPosition() != null
                && mapView.getSpatialReference() != null) {
            Point p = (Point) GeometryEngine.project(newLocation.getPosition(), mapView.getSpatialReference());
            if (p != null) mapView.setViewpointCenterAsync(p);
        }
        LocationChangedEvent event = new LocationChangedEvent(this, newLocation);
        for (LocationChangedListener l : new ArrayList<>(listeners)) l.onLocationChanged(event);
    }

    public LocationDataSource.Location getLocation() {
        return location;
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    public boolean removeLocationChangedListener(LocationChangedListener listener) {
        return listeners.remove(listener);
    }

    public AutoPanMode getAutoPanMode() {
        return autoPanMode;
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        this.autoPanMode = autoPanMode;
    }

    public Symbol getAcquiringSymbol() {
        return acquiringSymbol;
    }

    public void setAcquiringSymbol(Symbol acquiringSymbol) {
        this.acquiringSymbol = acquiringSymbol;
    }

    public Symbol getDefaultSymbol() {
        return defaultSymbol;
    }

    public void setDefaultSymbol(Symbol defaultSymbol) {
        this.defaultSymbol = defaultSymbol;
    }

    public void startAsync() {
        if (locationDataSource != null) locationDataSource.startAsync();
    }

    public void stop() {
        if (locationDataSource != null) locationDataSource.stop();
    }

    public boolean isStarted() {
        return locationDataSource != null && locationDataSource.isStarted();
    }
}
