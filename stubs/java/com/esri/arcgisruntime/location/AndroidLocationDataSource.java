// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

/** Positions from the device's location manager (GPS provider). */
public class AndroidLocationDataSource extends LocationDataSource {
    private final Context context;
    private final LocationListener listener = fix -> updateLocation(new Location(
            new Point(fix.getLongitude(), fix.getLatitude(), SpatialReferences.getWgs84()),
            fix.hasAccuracy() ? fix.getAccuracy() : Double.NaN, fix.hasSpeed() ? fix.getSpeed() : Double.NaN,
            fix.hasBearing() ? fix.getBearing() : Double.NaN, false));

    public AndroidLocationDataSource(Context context) {
        this.context = context;
    }

    @Override
    protected void onStart() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
            onStartCompleted(null);
        } catch (RuntimeException e) {
            onStartCompleted(e);
        }
    }

    @Override
    protected void onStop() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(listener);
    }
}
