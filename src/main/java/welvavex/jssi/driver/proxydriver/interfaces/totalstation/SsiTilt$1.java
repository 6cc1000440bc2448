package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyManager;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITiltChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.tilt.ITiltChangedListener;

final class SsiTilt$1
        extends ListenerProxyManager {
    @Override
    public final void addProxy(Object _proxy) {
        final ITiltChangedListenerProxy tiltChangedListenerProxy = (ITiltChangedListenerProxy) _proxy;
        tilt.proxy.addTiltChangedListener(tiltChangedListenerProxy);
    }

    @Override
    public final void removeProxy(Object _proxy) {
        final ITiltChangedListenerProxy tiltChangedListenerProxy = (ITiltChangedListenerProxy) _proxy;
        tilt.proxy.removeTiltChangedListener(tiltChangedListenerProxy);
    }

    @Override
    public final Object wrapListener(Object listener) {
        final ITiltChangedListener realListener = (ITiltChangedListener) listener;

        return new SsiTilt$1$1(this, realListener);
    }

    SsiTilt$1(SsiTilt tilt) {
        super();
        this.tilt = tilt;
    }

    final SsiTilt tilt;
}
