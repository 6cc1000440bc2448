/*
 * Adapts a wrapped tilt-sensor proxy to the public ISsiTilt interface. Synchronous calls go
 * straight to the inherited `proxy`, and TiltState values are translated both ways through the
 * static `stateMapping` table. The begin* methods run those same synchronous calls on an
 * AsyncTask. Two listener maps wrap each public listener in a proxy object registered on the
 * wrapped tilt. Those listener proxies lock on the map they belong to while delivering events.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTiltProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.LevelTiltProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TiltStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TiltStateVector;
import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.tilt.ISsiTilt;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltChangedListener;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltStateChangedListener;
import welvavex.jssi.interfaces.totalstation.tilt.LevelTilt;
import welvavex.jssi.interfaces.totalstation.tilt.TiltState;

public class SsiTilt extends SsiInterfaceBase<ISsiTiltProxy> implements ISsiTilt {


    /**
     * Registry for tilt-value listeners; TiltChangedListenerProxy instances synchronize on this
     * exact object while calling their listener, so replacing it would change which lock they use.
     */
    ListenerProxyMap<ITiltChangedListener, ITiltChangedListenerProxy> tiltChangedListeners =
            new TiltChangedListenerProxyMap(this);

    /**
     * Registry for tilt-state listeners; TiltStateChangedListenerProxy instances lock on this
     * object during delivery, through their map's `tilt` field.
     */
    ListenerProxyMap<ITiltStateChangedListener, ITiltStateChangedListenerProxy> tiltStateChangedListeners =
            new TiltStateChangedListenerProxyMap(this);

    /**
     * Shared with both listener proxy classes; mapKeyToValue goes from public to wrapped states
     * and mapValueToKey goes back, and fill pairs each of the six TiltState constants with one
     * TiltStateProxy constant.
     */
    static final MappingTable<TiltState, TiltStateProxy> stateMapping = new MappingTable<TiltState, TiltStateProxy>() {

        @Override
        public final void fill() {
            add(TiltState.Ok, TiltStateProxy.TS_Ok);
            add(TiltState.OutOfRange, TiltStateProxy.TS_OutOfRange);
            add(TiltState.Unknown, TiltStateProxy.TS_Unknown);
            add(TiltState.NeedsCalibration, TiltStateProxy.TS_NeedsCalibration);
            add(TiltState.NeedsCheck, TiltStateProxy.TS_NeedsCheck);
            add(TiltState.VibrationDetected, TiltStateProxy.TS_VibrationDetected);
        }
    };

    /**
     * The container goes to the base class; `proxy`, which every forwarding method here uses, is
     * inherited from SsiInterfaceBase.
     */
    public SsiTilt(SensorBase serviceViatorContainer) {
        super(serviceViatorContainer);
    }

    @Override
    public void addTiltChangedListener(ITiltChangedListener tiltChangedListener) {
        // The map builds a TiltChangedListenerProxy through createProxy and registers it on the
        // wrapped tilt through attachProxy.
        tiltChangedListeners.addListener(tiltChangedListener);
    }

    @Override
    public void removeTiltChangedListener(ITiltChangedListener tiltChangedListener) {
        // Detaching goes through TiltChangedListenerProxyMap.detachProxy, which removes the
        // wrapper from the wrapped tilt.
        tiltChangedListeners.removeListener(tiltChangedListener);
    }

    @Override
    public void addTiltStateChangedListener(ITiltStateChangedListener tiltStateChangedListener) {
        // Same flow as the tilt-value listeners, but through TiltStateChangedListenerProxyMap.
        tiltStateChangedListeners.addListener(tiltStateChangedListener);
    }

    @Override
    public void removeTiltStateChangedListener(ITiltStateChangedListener tiltStateChangedListener) {
        // Unregisters through TiltStateChangedListenerProxyMap.detachProxy.
        tiltStateChangedListeners.removeListener(tiltStateChangedListener);
    }

    @Override
    public final void dispose() {
        // nothing to do here
    }


    @Override
    public void startStreamingTiltValues() {
        // Runs on the caller's thread; beginStartStreamingTiltValues wraps this same call in an
        // AsyncTask.
        proxy.startStreamingTiltValues();
    }


    @Override
    public void stopStreamingTiltValues() {
        proxy.stopStreamingTiltValues();
    }

    @Override
    public boolean isTiltStateSupported(TiltState tiltState) {
        // The public state is converted to its wrapped constant before the wrapped tilt is asked.
        return proxy.isTiltStateSupported(stateMapping.mapKeyToValue(tiltState));
    }

    @Override
    public Collection<TiltState> listSupportedTiltStates() {

        // Copies the wrapped vector index by index, translating each state, so the order is kept
        // and an empty vector gives an empty list.
        TiltStateVector states = proxy.listSupportedTiltStates();
        Collection<TiltState> retval = new ArrayList<TiltState>();

        for (int i = 0; i < states.size(); i++) {
            TiltStateProxy state = states.get(i);
            retval.add(stateMapping.mapValueToKey(state));
        }

        return retval;

    }

    @Override
    public LevelTilt getTilt() {
        // Trunnion and sighting are copied unchanged; only the state needs translating into the
        // public enum.
        LevelTiltProxy tilt = proxy.getTilt();
        TiltState tiltState = stateMapping.mapValueToKey(tilt.getTiltState());
        return new LevelTilt(tiltState, tilt.getTrunnion(), tilt.getSighting());

    }

    @Override
    public void beginGetTilt(AsyncCallback<LevelTilt> callback) {
        // `self` lets the anonymous task call the outer getTilt; doWork does the blocking read and
        // its return value is the task's result for the callback.
        final SsiTilt self = this;
        new AsyncTask<Void, LevelTilt>(callback, null)
        {
            @Override
            public final LevelTilt doWork(Void arg)
            {
                return self.getTilt();
            }
        }.start();
    }

    @Override
    public void beginStartStreamingTiltValues(AsyncCallback< Void > callback)
    {
        // Void task: doWork starts streaming and returns null, because there is no value to
        // report.
        final SsiTilt self = this;
        new AsyncTask<Void, Void>(callback, null)
        {
            @Override
            public final Void doWork(Void arg)
            {
                self.startStreamingTiltValues();
                return null;
            }
        }.start();
    }

    @Override
    public void beginStopStreamingTiltValues(AsyncCallback< Void > callback) {
        // Mirrors beginStartStreamingTiltValues, but stops streaming inside doWork.
        final SsiTilt self = this;
        new AsyncTask<Void, Void>(callback, null)
        {
            @Override
            public final Void doWork(Void arg)
            {
                self.stopStreamingTiltValues();
                return null;
            }
        }.start();
    }

}
