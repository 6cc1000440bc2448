/*
 * Connects client IStreamingStateChangedListener objects to bubble.proxy. createProxy builds a new
 * StreamingStateListenerWrapper on each call, and attachProxy and detachProxy add or remove such
 * wrappers; a wrong argument type fails with ClassCastException.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;

final class StreamingStateRegistrar extends ListenerProxyMap {
    /**
     * Package-visible, unlike the other registrars' private field, because
     * StreamingStateListenerWrapper reads bubble.lock through it while delivering events.
     */
    final SsiElectronicBubble bubble;

    StreamingStateRegistrar(SsiElectronicBubble ssiElectronicBubble) {
        this.bubble = ssiElectronicBubble;
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void attachProxy(Object obj) {
        this.bubble.proxy.addStreamingStateChangedListener((IStreamingStateChangedListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final Object createProxy(Object obj) {
        return new StreamingStateListenerWrapper(this, (IStreamingStateChangedListener) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void detachProxy(Object obj) {
        this.bubble.proxy.removeStreamingStateChangedListener((IStreamingStateChangedListenerProxy) obj);
    }
}
