package welvavex.jssi.interfaces.totalstation.joystick;

import welvavex.jssi.driver.proxydriver.wrapped.totalstation.IJoystickTurnProxy;

public interface IJoystickTurn {

    IJoystickTurnProxy getJoystickTurnType();
}
