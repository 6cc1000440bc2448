package welvavex.jssi.interfaces.totalstation.joystick;

/**
 * A JoystickTurnType that names the interface it stands for.
 */
public final class JoystickTurnTypeGeneric<T> extends JoystickTurnType {
    JoystickTurnTypeGeneric(String name) {
        super(name);
    }
}
