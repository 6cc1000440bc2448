package welvavex.jssi.interfaces.totalstation.targets;

/**
 * A TargetType that names the interface it stands for.
 */
public final class TargetTypeGeneric<T> extends TargetType {
    TargetTypeGeneric(String name) {
        super(name);
    }
}
