/*
 * Controls the track light by translating between the public TrackLightState values and the
 * proxy's TrackLightStateProxy values through a static two-entry mapping table. Reads, writes and
 * support queries are then forwarded to the proxy. The begin methods run the blocking calls on an
 * AsyncTask and report through a callback.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import java.util.ArrayList;
import java.util.Collection;

import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ISsiTrackLightProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackLightStateProxy;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.TrackLightStateVector;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.totalstation.ISsiTrackLight;
import welvavex.jssi.interfaces.totalstation.TrackLightState;

public class SsiTrackLight
        extends SsiInterfaceBase<ISsiTrackLightProxy>
        implements ISsiTrackLight {

    /**
     * Only Off and On are mapped, to TLS_Off and TLS_On. Every conversion in this class goes
     * through this table, so a state outside these two pairs has no entry here.
     */
    private final static MappingTable<TrackLightState, TrackLightStateProxy> stateMapping = new MappingTable<TrackLightState, TrackLightStateProxy>() {
        @Override
        public final void fill() {
            this.add(TrackLightState.Off, TrackLightStateProxy.TLS_Off);
            this.add(TrackLightState.On, TrackLightStateProxy.TLS_On);
        }
    };

    public SsiTrackLight(SensorBase extendedContext) {
        super(extendedContext);
    }

    public void beginGetTrackLightState(AsyncCallback<TrackLightState> callback) {
        final SsiTrackLight self = this;
        new AsyncTask<Void, TrackLightState>(callback, null) {
            @Override
            public final TrackLightState doWork(Void param) {
                return self.getTrackLightState();
            }
        }.start();
    }

    public void beginSetTrackLightState(TrackLightState value, AsyncCallback<Void> callback) {
        final SsiTrackLight self = this;
        // The requested state becomes the task parameter and reaches setTrackLightState on the
        // background thread.
        new AsyncTask<TrackLightState, Void>(callback, value) {
            @Override
            public final Void doWork(TrackLightState param) {
                self.setTrackLightState(param);
                return null;
            }
        }.start();
    }

    public TrackLightState getTrackLightState() {
        TrackLightStateProxy proxyValue = this.proxy.getTrackLightState();
        // Maps the proxy value back to its public key, so TLS_On yields On.
        return stateMapping.mapValueToKey(proxyValue);
    }

    public boolean isTrackLightStateSupported(TrackLightState value) {
        // The public state is translated first so the proxy is asked in its own terms, for example
        // On becomes TLS_On.
        TrackLightStateProxy proxyValue = stateMapping.mapKeyToValue(value);
        return this.proxy.isTrackLightStateSupported(proxyValue);
    }

    /**
     * Builds a new list by converting each entry of the proxy vector in index order. The result
     * keeps the proxy's ordering and any duplicates, and an empty vector yields an empty list.
     */
    public Collection<TrackLightState> listSupportedTrackLightStates() {
        Collection<TrackLightState> states = new ArrayList<TrackLightState>();
        TrackLightStateVector proxyStates = this.proxy.listSupportedTrackLightStates();
        for (int i = 0; i < proxyStates.size(); i++) {
            states.add(stateMapping.mapValueToKey(proxyStates.get(i)));
        }
        return states;
    }

    public void setTrackLightState(TrackLightState value) {
        // Translates the key before handing it to the proxy, so Off is sent as TLS_Off.
        TrackLightStateProxy proxyValue = stateMapping.mapKeyToValue(value);
        this.proxy.setTrackLightState(proxyValue);
    }
}
