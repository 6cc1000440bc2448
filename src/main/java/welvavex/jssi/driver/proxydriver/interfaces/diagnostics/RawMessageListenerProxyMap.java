/*
 * Supplies the listener-specific steps for ListenerProxyMap in diagnostics. It wraps each
 * IRawMessageListener in a RawMessageListenerProxy, then adds or removes that proxy on the
 * diagnostics object's proxy. The casts throw ClassCastException when given other types.
 */
package welvavex.jssi.driver.proxydriver.interfaces.diagnostics;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.IRawMessageListenerProxy;
import welvavex.jssi.interfaces.diagnostics.IRawMessageListener;

final class RawMessageListenerProxyMap extends ListenerProxyMap {
    private SsiDiagnostics diagnostics;

    RawMessageListenerProxyMap(SsiDiagnostics diagnostics) {
        this.diagnostics = diagnostics;
    }

    @Override
    public final Object createProxy(Object o) {
        IRawMessageListener listener = (IRawMessageListener) o;
        return new RawMessageListenerProxy(this, listener);
    }

    @Override
    public final void attachProxy(Object o) {
        IRawMessageListenerProxy rawMessageListenerProxy = (IRawMessageListenerProxy) o;
        // Registration goes to the proxy that SsiDiagnostics inherits, not to SsiDiagnostics
        // itself.
        this.diagnostics.proxy.addRawMessageListener(rawMessageListenerProxy);
    }

    @Override
    public final void detachProxy(Object o) {
        IRawMessageListenerProxy rawMessageListenerProxy = (IRawMessageListenerProxy) o;
        this.diagnostics.proxy.removeRawMessageListener(rawMessageListenerProxy);
    }
}
