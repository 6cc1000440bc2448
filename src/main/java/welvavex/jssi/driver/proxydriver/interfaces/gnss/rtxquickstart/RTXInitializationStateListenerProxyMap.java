/*
 * Connects RTX initialization state listeners to ListenerProxyMap. createProxy wraps an
 * application listener in an RTXInitializationStateListenerProxy tied to this map. attachProxy and
 * detachProxy add such a proxy to, or remove it from, the outer SsiRTXQuickStart's driver proxy.
 * Each method casts its Object argument, so a value of the wrong type throws ClassCastException.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.rtxquickstart;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IRTXInitializationStateListenerProxy;
import welvavex.jssi.interfaces.gnss.rtxquickstart.IRTXInitializationStateListener;

final class RTXInitializationStateListenerProxyMap extends ListenerProxyMap {
    /**
     * This owner supplies the driver proxy for registration, and its stateListenerAdapter is the
     * lock the created proxies hold.
     */
    final SsiRTXQuickStart outer;

    RTXInitializationStateListenerProxyMap(SsiRTXQuickStart outer) {
        this.outer = outer;
    }

    @Override
    public final void attachProxy(Object o) {
        IRTXInitializationStateListenerProxy listenerProxy = (IRTXInitializationStateListenerProxy) o;
        outer.proxy.addRTXInitializationStateListener(listenerProxy);
    }

    @Override
    public final Object createProxy(Object o) {
        IRTXInitializationStateListener listener = (IRTXInitializationStateListener) o;
        return new RTXInitializationStateListenerProxy(this, listener);
    }

    @Override
    public final void detachProxy(Object o) {
        IRTXInitializationStateListenerProxy listenerProxy = (IRTXInitializationStateListenerProxy) o;
        outer.proxy.removeRTXInitializationStateListener(listenerProxy);
    }
}
