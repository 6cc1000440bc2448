/*
 * Connects client ITiltValuesListener objects to the bubble's proxy. createProxy wraps each
 * listener in a new TiltValuesListenerWrapper, and attachProxy and detachProxy add or remove such
 * wrappers on bubble.proxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ITiltValuesListenerProxy;
import welvavex.jssi.interfaces.gnss.electronicbubble.ITiltValuesListener;

final class TiltValuesListenerRegistrar extends ListenerProxyMap {
    private SsiElectronicBubble bubble;

    TiltValuesListenerRegistrar(SsiElectronicBubble ssiElectronicBubble) {
        this.bubble = ssiElectronicBubble;
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void attachProxy(Object obj) {
        this.bubble.proxy.addTiltValuesListener((ITiltValuesListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final Object createProxy(Object obj) {
        // The wrapper keeps a reference back to this registrar. Any argument that is not an
        // ITiltValuesListener fails with ClassCastException.
        return new TiltValuesListenerWrapper(this, (ITiltValuesListener) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void detachProxy(Object obj) {
        this.bubble.proxy.removeTiltValuesListener((ITiltValuesListenerProxy) obj);
    }
}
