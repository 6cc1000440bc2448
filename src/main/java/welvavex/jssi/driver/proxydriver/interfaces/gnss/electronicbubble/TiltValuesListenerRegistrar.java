package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiElectronicBubbleProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ITiltValuesListenerProxy;
import welvavex.jssi.interfaces.gnss.electronicbubble.ITiltValuesListener;

final class TiltValuesListenerRegistrar extends ListenerBridge {
    private SsiElectronicBubble bubble;

    TiltValuesListenerRegistrar(SsiElectronicBubble ssiElectronicBubble) {
        this.bubble = ssiElectronicBubble;
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final void addProxyListener(Object obj) {
        ((ISsiElectronicBubbleProxy) this.bubble.wrappedProxy).addTiltValuesListener((ITiltValuesListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final Object createProxyListener(Object obj) {
        return new TiltValuesListenerWrapper(this, (ITiltValuesListener) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final void removeProxyListener(Object obj) {
        ((ISsiElectronicBubbleProxy) this.bubble.wrappedProxy).removeTiltValuesListener((ITiltValuesListenerProxy) obj);
    }
}
