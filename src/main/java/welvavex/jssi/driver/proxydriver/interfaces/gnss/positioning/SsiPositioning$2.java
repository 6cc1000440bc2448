package welvavex.jssi.driver.proxydriver.interfaces.gnss.positioning;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;

final class SsiPositioning$2 extends ListenerProxyMap {
    final SsiPositioning owner;

    SsiPositioning$2(SsiPositioning ssiPositioning) {
        this.owner = ssiPositioning;
    }

    @Override
    public final void attachProxy(Object proxy) {
        IStreamingStateChangedListenerProxy listenerProxy = (IStreamingStateChangedListenerProxy) proxy;
        this.owner.proxy.addStreamingStateChangedListener(listenerProxy);
    }

    @Override
    public final Object createProxy(Object listener) {
        IStreamingStateChangedListener ssiListener = (IStreamingStateChangedListener) listener;
        return new SsiPositioning$2$5(this, ssiListener);
    }

    @Override
    public final void detachProxy(Object proxy) {
        IStreamingStateChangedListenerProxy listenerProxy = (IStreamingStateChangedListenerProxy) proxy;
        this.owner.proxy.removeStreamingStateChangedListener(listenerProxy);
    }
}
