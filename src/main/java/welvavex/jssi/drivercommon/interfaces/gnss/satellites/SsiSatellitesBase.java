/*
 * Gives satellite drivers a shared listener list and asynchronous wrappers around their
 * synchronous satellite operations. Each begin method keeps this object in a local, builds an
 * AsyncTask with the caller's callback and any argument, and starts it. The task's doWork then
 * calls the matching abstract method. Subclasses push fresh satellite data through
 * notifySatelliteUpdate, which reaches every listener registered through add and not yet removed.
 * The two isSupported methods answer from the lists the subclass reports.
 */
package welvavex.jssi.drivercommon.interfaces.gnss.satellites;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.gnss.satellites.ISatellite;
import welvavex.jssi.interfaces.gnss.satellites.ISatelliteUpdateListener;
import welvavex.jssi.interfaces.gnss.satellites.ISsiSatellites;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteContainer;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMask;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteMaskParameterType;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteType;
import welvavex.jssi.interfaces.gnss.satellites.SatelliteUpdateEvent;

public abstract class SsiSatellitesBase implements ISsiSatellites {

    /**
     * Add, remove and notify all lock on the list itself. As an ArrayList it keeps duplicates, so
     * a listener added twice is called twice per update, and one remove call drops only one of the
     * copies.
     */
    private Collection<ISatelliteUpdateListener> listeners = new ArrayList<ISatelliteUpdateListener>();

    /**
     * Subclasses call this when new satellite data arrives. Because add and remove lock the same
     * list, calls to them from other threads wait until every listener has returned.
     */
    protected final void notifySatelliteUpdate(SatelliteContainer satelliteContainer) {
        // Listeners run while the lock is held. The loop walks a copy of the list, so a listener
        // that adds or removes listeners from inside its callback does not disturb this loop.
        synchronized (listeners) {
            for (ISatelliteUpdateListener listener : new ArrayList<ISatelliteUpdateListener>(listeners)) {
                // Each listener gets its own event object, with this instance as the source and
                // the same container.
                listener.onSatelliteUpdate(new SatelliteUpdateEvent(this, satelliteContainer));
            }

        }

    }

    @Override
    public void addSatelliteUpdateListener(ISatelliteUpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void beginGetSatelliteMask(AsyncCallback<SatelliteMask> callback) {
        final SsiSatellitesBase satellites = this;
        new AsyncTask<Void, SatelliteMask>(callback, null) {

            @Override
            public final SatelliteMask doWork(Void param) {
                return satellites.getSatelliteMask();
            }
        }.start();
    }

    @Override
    public void beginResetSatelliteTracking(AsyncCallback<Void> callback) {
        final SsiSatellitesBase satellites = this;
        new AsyncTask<Void, Void>(callback, null) {

            @Override
            public final Void doWork(Void param) {
                satellites.resetSatelliteTracking();
                return null;
            }

        }.start();
    }

    @Override
    public void beginSetSatelliteEnabled(ISatellite satellite, boolean enabled,
            AsyncCallback<Void> callback) {
        // Bundles the two arguments into one object, because the task passes a single parameter to
        // doWork.
        final class SatelliteEnableRequest {
            public ISatellite satellite;
            public boolean enabled;
            private SsiSatellitesBase owner;

            SatelliteEnableRequest(SsiSatellitesBase owner) {
                this.owner = owner;
            }
        }

        SatelliteEnableRequest request = new SatelliteEnableRequest(this);
        request.satellite = satellite;
        request.enabled = enabled;
        final SsiSatellitesBase satellites = this;
        // The request goes to the task as its parameter, while the target object is reached
        // through the captured local.
        new AsyncTask<SatelliteEnableRequest, Void>(callback, request) {

            @Override
            public final Void doWork(SatelliteEnableRequest param) {
                satellites.setSatelliteEnabled(param.satellite, param.enabled);
                return null;
            }

        }.start();

    }

    @Override
    public void beginSetSatelliteMask(SatelliteMask mask, AsyncCallback<Void> callback) {
        final SsiSatellitesBase satellites = this;
        new AsyncTask<SatelliteMask, Void>(callback, mask) {
            @Override
            public final Void doWork(SatelliteMask param) {
                satellites.setSatelliteMask(param);
                return null;
            }
        }.start();
    }

    @Override
    public void beginStartSatelliteStreaming(AsyncCallback<Void> callback) {
        final SsiSatellitesBase satellites = this;
        new AsyncTask<Void, Void>(callback, null) {

            @Override
            public final Void doWork(Void param) {
                satellites.startSatelliteStreaming();
                return null;
            }
        }.start();
    }

    @Override
    public void beginStopSatelliteStreaming(AsyncCallback<Void> callback) {
        final SsiSatellitesBase satellites = this;
        new AsyncTask<Void, Void>(callback, null) {

            @Override
            public final Void doWork(Void param) {

                satellites.stopSatelliteStreaming();
                return null;
            }
        }.start();
    }

    @Override
    public boolean isSupported(SatelliteMaskParameterType type) {
        // Support is decided by contains on the subclass's list, so the answer rests on that
        // collection's equality check.
        return listSupportedSatelliteMaskParameterTypes().contains(type);
    }

    @Override
    public void removeSatelliteUpdateListener(ISatelliteUpdateListener listener) {

        synchronized (listeners) {
            // Removing a listener that was never added leaves the list unchanged.
            listeners.remove(listener);
        }
    }

    @Override
    public boolean isSupported(SatelliteType type) throws IllegalAccessException,
            NoSuchFieldException {
        // Uses the same membership test as the mask overload; callers must handle the checked
        // exceptions declared in the signature.
        return listSupportedSatelliteTypes().contains(type);
    }

}
