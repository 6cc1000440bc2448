/*
 * Keeps the turning-state listener registry for one SsiJoystick. createProxy wraps each public
 * listener in a TurningStateChangedListenerProxy. attachProxy and detachProxy register and
 * unregister those wrappers with the joystick's underlying proxy, which they reach through
 * SsiJoystick.proxyOf.
 */
package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener;

final class TurningStateChangedListenerProxyMap extends ListenerProxyMap<ITurningStateChangedListener, ITurningStateChangedListenerProxy> {
    private SsiJoystick joystick;

    TurningStateChangedListenerProxyMap(SsiJoystick joystick) {
        this.joystick = joystick;
    }

    @Override
    public final welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy createProxy(ITurningStateChangedListener listener) {
        return new TurningStateChangedListenerProxy(this, listener);
    }

    @Override
    public final void detachProxy(ITurningStateChangedListenerProxy proxy) {
        // proxyOf reads the joystick's proxy field at call time, so detaching and attaching always
        // use the current proxy.
        SsiJoystick.proxyOf(joystick).removeTurningStateChangedListener(proxy);
    }

    @Override
    public final void attachProxy(ITurningStateChangedListenerProxy proxy) {
        SsiJoystick.proxyOf(joystick).addTurningStateChangedListener(proxy);
    }
}
