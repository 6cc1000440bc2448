package welvavex.jssi.interfaces.totalstation.joystick;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy;

public interface ITurningStateChangedListener {
    welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy createProxy(ITurningStateChangedListener listener);

    void registerProxy(ITurningStateChangedListenerProxy proxy);

    void unregisterProxy(ITurningStateChangedListenerProxy proxy);

    void onTurningStateChanged(TurningStateChangedEvent arg0);
}
