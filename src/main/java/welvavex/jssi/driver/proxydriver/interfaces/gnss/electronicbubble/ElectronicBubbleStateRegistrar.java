/*
 * Connects client IElectronicBubbleStateListener objects to the bubble's proxy. createProxy wraps
 * a listener in an ElectronicBubbleStateListenerWrapper tied to this registrar, and attachProxy
 * and detachProxy add or remove such a wrapper on bubble.proxy. Each method casts its argument, so
 * a wrong type fails with ClassCastException.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IElectronicBubbleStateListenerProxy;
import welvavex.jssi.interfaces.gnss.electronicbubble.IElectronicBubbleStateListener;

final class ElectronicBubbleStateRegistrar extends ListenerProxyMap {
    private SsiElectronicBubble bubble;

    ElectronicBubbleStateRegistrar(SsiElectronicBubble ssiElectronicBubble) {
        this.bubble = ssiElectronicBubble;
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void attachProxy(Object obj) {
        this.bubble.proxy.addElectronicBubbleStateListener((IElectronicBubbleStateListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final Object createProxy(Object obj) {
        // Each call builds a new wrapper, so two calls with the same listener give two distinct
        // objects.
        return new ElectronicBubbleStateListenerWrapper(this, (IElectronicBubbleStateListener) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void detachProxy(Object obj) {
        this.bubble.proxy.removeElectronicBubbleStateListener((IElectronicBubbleStateListenerProxy) obj);
    }
}
