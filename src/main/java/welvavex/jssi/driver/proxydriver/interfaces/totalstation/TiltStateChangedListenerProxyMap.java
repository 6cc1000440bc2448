/*
 * Connects ListenerProxyMap to SsiTilt's tilt-state listeners. createProxy wraps each public
 * listener in a TiltStateChangedListenerProxy, and attachProxy and detachProxy add or remove that
 * wrapper on the wrapped tilt. The wrappers reach the shared delivery lock through this map's
 * `tilt`.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltStateChangedListener;

final class TiltStateChangedListenerProxyMap
        extends ListenerProxyMap {
    @Override
    public final void attachProxy(Object _proxy) {
        // The cast relies on the base map handing back an object that createProxy made.
        final ITiltStateChangedListenerProxy tiltStateChangedListenerProxy = (ITiltStateChangedListenerProxy) _proxy;
        tilt.proxy.addTiltStateChangedListener(tiltStateChangedListenerProxy);
    }

    @Override
    public final void detachProxy(Object _proxy) {
        final ITiltStateChangedListenerProxy tiltStateChangedListenerProxy = (ITiltStateChangedListenerProxy) _proxy;
        tilt.proxy.removeTiltStateChangedListener(tiltStateChangedListenerProxy);
    }

    @Override
    public final Object createProxy(Object listener) {
        final ITiltStateChangedListener realListener = (ITiltStateChangedListener) listener;

        // Passes this map rather than the SsiTilt; the wrapper reaches the SsiTilt later through
        // tilt.tilt.
        return new TiltStateChangedListenerProxy(this, realListener);
    }

    TiltStateChangedListenerProxyMap(SsiTilt tilt) {
        super();
        this.tilt = tilt;
    }

    final SsiTilt tilt;

}
