package welvavex.jssi.interfaces.totalstation.observations;

import java.util.ArrayList;
import java.util.Collection;

/** The measurement type and the parameters of a total-station measurement. */
public class MeasurementSettings {
    private final MeasurementType measurementType;
    private final Collection<IMeasurementParameter> measurementParameters;

    public MeasurementSettings(MeasurementType measurementType, Collection<IMeasurementParameter> measurementParameters) {
        this.measurementType = measurementType;
        this.measurementParameters = new ArrayList<>(measurementParameters);
    }

    public MeasurementType getMeasurementType() {
        return measurementType;
    }

    public Collection<IMeasurementParameter> getMeasurementParameters() {
        return measurementParameters;
    }
}
