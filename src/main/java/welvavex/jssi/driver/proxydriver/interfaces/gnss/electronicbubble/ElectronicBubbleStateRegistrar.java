package welvavex.jssi.driver.proxydriver.interfaces.gnss.electronicbubble;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IElectronicBubbleStateListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiElectronicBubbleProxy;
import welvavex.jssi.interfaces.gnss.electronicbubble.IElectronicBubbleStateListener;

final class ElectronicBubbleStateRegistrar extends ListenerBridge {
    private SsiElectronicBubble bubble;

    ElectronicBubbleStateRegistrar(SsiElectronicBubble ssiElectronicBubble) {
        this.bubble = ssiElectronicBubble;
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final void addProxyListener(Object obj) {
        ((ISsiElectronicBubbleProxy) this.bubble.wrappedProxy).addElectronicBubbleStateListener((IElectronicBubbleStateListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final Object createProxyListener(Object obj) {
        return new ElectronicBubbleStateListenerWrapper(this, (IElectronicBubbleStateListener) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerBridge
    public final void removeProxyListener(Object obj) {
        ((ISsiElectronicBubbleProxy) this.bubble.wrappedProxy).removeElectronicBubbleStateListener((IElectronicBubbleStateListenerProxy) obj);
    }
}
