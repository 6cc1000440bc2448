/*
 * Supplies the hooks ListenerProxyMap overrides for streaming-state listeners. createProxy wraps
 * each public listener in a StreamingStateListenerProxy, and attachProxy and detachProxy register
 * or remove that wrapper on the owner's driver proxy.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;

final class StreamingStateListenerProxyMap extends ListenerProxyMap {
    /**
     * Read by each StreamingStateListenerProxy to lock on owner.streamingStateListeners during
     * delivery.
     */
    final SsiPositioning owner;

    StreamingStateListenerProxyMap(SsiPositioning ssiPositioning) {
        this.owner = ssiPositioning;
    }

    @Override
    public final void attachProxy(Object proxy) {
        // A non-matching object fails this cast with ClassCastException before reaching the
        // driver.
        IStreamingStateChangedListenerProxy listenerProxy = (IStreamingStateChangedListenerProxy) proxy;
        this.owner.proxy.addStreamingStateChangedListener(listenerProxy);
    }

    @Override
    public final Object createProxy(Object listener) {
        IStreamingStateChangedListener ssiListener = (IStreamingStateChangedListener) listener;
        return new StreamingStateListenerProxy(this, ssiListener);
    }

    @Override
    public final void detachProxy(Object proxy) {
        IStreamingStateChangedListenerProxy listenerProxy = (IStreamingStateChangedListenerProxy) proxy;
        this.owner.proxy.removeStreamingStateChangedListener(listenerProxy);
    }
}
