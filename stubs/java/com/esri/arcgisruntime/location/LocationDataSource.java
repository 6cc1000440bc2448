// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.location;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/** A source of positions for a location display. Subclasses start, stop and push locations. */
public abstract class LocationDataSource {
    /** One position fix. */
    public static class Location {
        private final Point position;
        private final double horizontalAccuracy;
        private final boolean lastKnown;

        public Location(Point position, double horizontalAccuracy, double velocity, double course, boolean lastKnown) {
            this.position = position;
            this.horizontalAccuracy = horizontalAccuracy;
            this.lastKnown = lastKnown;
        }

        public Point getPosition() {
            return position;
        }

        public double getHorizontalAccuracy() {
            return horizontalAccuracy;
        }

        public boolean isLastKnown() {
            return lastKnown;
        }
    }

    /** Told of each location the source pushes. */
    public interface LocationChangedListener {
        void locationChanged(Location location);
    }

    /** Runs r on the main looper (the looper of the moment: tests may replace it). */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private boolean started;
    private Throwable error;
    private Location location;
    private CompletedFuture<Void> startFuture;
    private final List<LocationChangedListener> listeners = new ArrayList<>();

    protected abstract void onStart();

    protected abstract void onStop();

    public ListenableFuture<Void> startAsync() {
        if (started) return CompletedFuture.of(null);
        startFuture = new CompletedFuture<>();
        CompletedFuture<Void> f = startFuture;
        onStart();
        return f;
    }

    protected void onStartCompleted(Throwable startError) {
        error = startError;
        started = startError == null;
        if (startFuture != null) {
            if (startError == null) startFuture.complete(null);
            else startFuture.fail(startError);
            startFuture = null;
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        onStop();
    }

    public boolean isStarted() {
        return started;
    }

    public Throwable getError() {
        return error;
    }

    public Location getLocation() {
        return location;
    }

    protected void updateLocation(Location newLocation) {
        location = newLocation;
        List<LocationChangedListener> toCall;
        synchronized (listeners) {
            toCall = new ArrayList<>(listeners);
        }
        for (LocationChangedListener l : toCall) onMain(() -> l.locationChanged(newLocation));
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
