/*
 * Connects application idle-angle listeners to the proxy. The inherited ListenerProxyMap calls
 * createProxy to wrap each listener in an IdleAnglesListenerAdapter, then attachProxy or
 * detachProxy to register or unregister that wrapper on the owning SsiIdleAngles instance's proxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleAnglesChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.IIdleAnglesChangedListener;

/**
 * Registers idle angle listeners with the wrapped proxy.
 */
final class IdleAnglesListenerBridge extends ListenerProxyMap<IIdleAnglesChangedListener, IIdleAnglesChangedListenerProxy> {
    private SsiIdleAngles angles;

    IdleAnglesListenerBridge(SsiIdleAngles angles) {
        this.angles = angles;
    }

    @Override
    public final IIdleAnglesChangedListenerProxy createProxy(IIdleAnglesChangedListener listener) {
        return new IdleAnglesListenerAdapter(this, listener);
    }

    @Override
    public final void attachProxy(IIdleAnglesChangedListenerProxy listenerProxy) {
        // The proxy is read from the owner at each call, so registration always targets the
        // owner's current proxy.
        this.angles.proxy.addIdleAnglesChangedListener(listenerProxy);
    }

    @Override
    public final void detachProxy(IIdleAnglesChangedListenerProxy listenerProxy) {
        this.angles.proxy.removeIdleAnglesChangedListener(listenerProxy);
    }
}
