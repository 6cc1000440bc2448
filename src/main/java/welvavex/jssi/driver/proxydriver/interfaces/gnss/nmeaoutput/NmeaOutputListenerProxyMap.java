/*
 * Adapts ListenerProxyMap to NMEA output. createProxy wraps a public INmeaOutputListener in a
 * NmeaOutputListenerProxy. attachProxy and detachProxy add or remove that wrapper on the owning
 * SsiNmeaOutput's ISsiNmeaOutputProxy, reached through its static accessors.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.nmeaoutput;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.INmeaOutputListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiNmeaOutputProxy;
import welvavex.jssi.interfaces.gnss.nmeaoutput.INmeaOutputListener;

final class NmeaOutputListenerProxyMap extends ListenerProxyMap {
    /**
     * Owning output; its proxy is read on each attach or detach, not at construction.
     */
    private SsiNmeaOutput output;

    NmeaOutputListenerProxyMap(SsiNmeaOutput output) {
        super();
        this.output = output;
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void attachProxy(Object obj) {
        ((ISsiNmeaOutputProxy) SsiNmeaOutput.access$1600(output)).addNmeaOutputListener((INmeaOutputListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final void detachProxy(Object obj) {
        ((ISsiNmeaOutputProxy) SsiNmeaOutput.access$2400(output)).removeNmeaOutputListener((INmeaOutputListenerProxy) obj);
    }

    @Override // welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap
    public final Object createProxy(Object obj) {
        return new NmeaOutputListenerProxy(this, (INmeaOutputListener) obj);
    }
}
