package welvavex.jssi.interfaces.power;

/**
 * A PowerSourceType that names the interface it stands for.
 */
public final class PowerSourceTypeGeneric<T> extends PowerSourceType {
    PowerSourceTypeGeneric(String name) {
        super(name);
    }
}
