package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge;
import welvavex.jssi.driver.proxydriver.wrapped.IStreamingStateChangedListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiElectronicBubbleProxy;
import welvavex.jssi.interfaces.IStreamingStateChangedListener;

final class StreamingStateRegistrar extends ListenerBridge {
    final SsiElectronicBubble bubble;

    StreamingStateRegistrar(SsiElectronicBubble ssiElectronicBubble) {
        this.bubble = ssiElectronicBubble;
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final void addProxyListener(Object obj) {
        ((ISsiElectronicBubbleProxy) this.bubble.wrappedProxy).addStreamingStateChangedListener((IStreamingStateChangedListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final Object createProxyListener(Object obj) {
        return new StreamingStateListenerWrapper(this, (IStreamingStateChangedListener) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final void removeProxyListener(Object obj) {
        ((ISsiElectronicBubbleProxy) this.bubble.wrappedProxy).removeStreamingStateChangedListener((IStreamingStateChangedListenerProxy) obj);
    }
}
