/*
 * Connects ListenerProxyMap to the SsiPower proxy. createProxy wraps each client listener in a
 * ListenerAdapter, and attachProxy and detachProxy add or remove that adapter on the
 * ISsiPowerProxy that SsiPower hands out.
 */
package welvavex.jssi.driver.proxydriver.interfaces.power;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.ICurrentPowerSourceChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiPowerProxy;
import welvavex.jssi.interfaces.power.ICurrentPowerSourceChangedListener;

final class ListenerBridge extends ListenerProxyMap {
    private SsiPower power;

    ListenerBridge(SsiPower power) {
        this.power = power;
    }

    @Override
    public final void attachProxy(Object proxy) {
        ((ISsiPowerProxy)SsiPower.interfaceProxyForAdd(this.power)).addCurrentPowerSourceChangedListener((ICurrentPowerSourceChangedListenerProxy)proxy);
    }

    @Override
    public final Object createProxy(Object listener) {
        return new ListenerAdapter(this, (ICurrentPowerSourceChangedListener)listener);
    }

    /**
     * The cast expects an adapter made by createProxy; the proxy is fetched through
     * interfaceProxyForRemove.
     */
    @Override
    public final void detachProxy(Object proxy) {
        ((ISsiPowerProxy)SsiPower.interfaceProxyForRemove(this.power)).removeCurrentPowerSourceChangedListener((ICurrentPowerSourceChangedListenerProxy)proxy);
    }
}
