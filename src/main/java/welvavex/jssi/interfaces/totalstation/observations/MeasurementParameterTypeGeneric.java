package welvavex.jssi.interfaces.totalstation.observations;

/**
 * A MeasurementParameterType that names the interface it stands for.
 */
public final class MeasurementParameterTypeGeneric<T> extends MeasurementParameterType {
    MeasurementParameterTypeGeneric(String name) {
        super(name);
    }
}
