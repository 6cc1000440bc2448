package welvavex.jssi.interfaces.totalstation.joystick;

/**
 * A DirectionPreset that names the interface it stands for.
 */
public final class DirectionPresetGeneric<T> extends DirectionPreset {
    DirectionPresetGeneric(String name) {
        super(name);
    }
}
