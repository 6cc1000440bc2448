package welvavex.jssi.interfaces.totalstation.joystick;

public interface IJoystickTurn {

    JoystickTurnType getJoystickTurnType();
}
