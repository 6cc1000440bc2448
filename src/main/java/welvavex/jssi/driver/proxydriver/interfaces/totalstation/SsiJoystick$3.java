package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener;

final class SsiJoystick$3 extends ListenerProxyMap<ITurningStateChangedListener, ITurningStateChangedListenerProxy> {
    private SsiJoystick joystick;

    SsiJoystick$3(SsiJoystick joystick) {
        this.joystick = joystick;
    }

    @Override
    public final welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy createProxy(ITurningStateChangedListener listener) {
        return new SsiJoystick$3$5(this, listener);
    }

    @Override
    public final void detachProxy(ITurningStateChangedListenerProxy proxy) {
        SsiJoystick.proxyOf(joystick).removeTurningStateChangedListener(proxy);
    }

    @Override
    public final void attachProxy(ITurningStateChangedListenerProxy proxy) {
        SsiJoystick.proxyOf(joystick).addTurningStateChangedListener(proxy);
    }
}
