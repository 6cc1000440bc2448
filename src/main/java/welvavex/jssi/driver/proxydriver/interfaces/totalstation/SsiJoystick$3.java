package welvavex.jssi.driver.proxydriver.interfaces.totalstation;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyRegistry;
import welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy;
import welvavex.jssi.interfaces.totalstation.joystick.ITurningStateChangedListener;

final class SsiJoystick$3 extends ListenerProxyRegistry<ITurningStateChangedListener, ITurningStateChangedListenerProxy> {
    private SsiJoystick joystick;

    SsiJoystick$3(SsiJoystick joystick) {
        this.joystick = joystick;
    }

    @Override
    public final welvavex.jssi.driver.proxydriver.wrapped.totalstation.ITurningStateChangedListenerProxy createProxy(ITurningStateChangedListener listener) {
        return new SsiJoystick$3$5(this, listener);
    }

    @Override
    public final void unregisterProxy(ITurningStateChangedListenerProxy proxy) {
        SsiJoystick.proxyOf(joystick).removeTurningStateChangedListener(proxy);
    }

    @Override
    public final void registerProxy(ITurningStateChangedListenerProxy proxy) {
        SsiJoystick.proxyOf(joystick).addTurningStateChangedListener(proxy);
    }
}
