package welvavex.jssi.interfaces.totalstation.joystick;

public interface IJoystickTurnPresetDirection {
}
