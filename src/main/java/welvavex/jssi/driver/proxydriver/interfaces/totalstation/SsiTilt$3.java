package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyManager;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltStateChangedListener;

final class SsiTilt$3
        extends ListenerProxyManager {
    @Override
    public final void addProxy(Object _proxy) {
        final ITiltStateChangedListenerProxy tiltStateChangedListenerProxy = (ITiltStateChangedListenerProxy) _proxy;
        tilt.proxy.addTiltStateChangedListener(tiltStateChangedListenerProxy);
    }

    @Override
    public final void removeProxy(Object _proxy) {
        final ITiltStateChangedListenerProxy tiltStateChangedListenerProxy = (ITiltStateChangedListenerProxy) _proxy;
        tilt.proxy.removeTiltStateChangedListener(tiltStateChangedListenerProxy);
    }

    @Override
    public final Object wrapListener(Object listener) {
        final ITiltStateChangedListener realListener = (ITiltStateChangedListener) listener;

        return new SsiTilt$3$1(this, realListener);
    }

    SsiTilt$3(SsiTilt tilt) {
        super();
        this.tilt = tilt;
    }

    final SsiTilt tilt;

}
