package welvavex.jssi.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IIdleAnglesChangedListenerProxy;

public interface IIdleAnglesChangedListener {
    IIdleAnglesChangedListenerProxy createProxy(IIdleAnglesChangedListener listener);

    void register(IIdleAnglesChangedListenerProxy listenerProxy);

    void unregister(IIdleAnglesChangedListenerProxy listenerProxy);

    void idleAnglesChanged(IdleAnglesChangedEvent arg0);
}
