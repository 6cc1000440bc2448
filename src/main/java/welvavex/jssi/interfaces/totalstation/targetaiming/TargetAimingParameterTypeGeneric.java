package welvavex.jssi.interfaces.totalstation.targetaiming;

/**
 * A TargetAimingParameterType that names the interface it stands for.
 */
public final class TargetAimingParameterTypeGeneric<T> extends TargetAimingParameterType {
    TargetAimingParameterTypeGeneric(String name) {
        super(name);
    }
}
