/*
 * Connects ListenerProxyMap to SsiTilt's tilt-value listeners. createProxy wraps each public
 * listener in a TiltChangedListenerProxy, and attachProxy and detachProxy register or unregister
 * that wrapper on the wrapped tilt proxy. The `tilt` field also gives the wrappers their delivery
 * lock.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltChangedListener;

final class TiltChangedListenerProxyMap
        extends ListenerProxyMap {
    @Override
    public final void attachProxy(Object _proxy) {
        final ITiltChangedListenerProxy tiltChangedListenerProxy = (ITiltChangedListenerProxy) _proxy;
        // The raw Object comes from the untyped base map, so the cast relies on createProxy having
        // produced it.
        tilt.proxy.addTiltChangedListener(tiltChangedListenerProxy);
    }

    @Override
    public final void detachProxy(Object _proxy) {
        final ITiltChangedListenerProxy tiltChangedListenerProxy = (ITiltChangedListenerProxy) _proxy;
        tilt.proxy.removeTiltChangedListener(tiltChangedListenerProxy);
    }

    @Override
    public final Object createProxy(Object listener) {
        final ITiltChangedListener realListener = (ITiltChangedListener) listener;

        return new TiltChangedListenerProxy(this, realListener);
    }

    TiltChangedListenerProxyMap(SsiTilt tilt) {
        super();
        // Set once here; the wrappers read it to reach both the wrapped tilt and the lock.
        this.tilt = tilt;
    }

    final SsiTilt tilt;
}
