package welvavex.jssi.interfaces.totalstation.observations;

public interface IMeasurementParameter {

    MeasurementParameterType getMeasurementParameterType();
}
