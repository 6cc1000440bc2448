package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

/** The new state of a total-station measurement. */
public class MeasurementStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final MeasurementState measurementState;

    public MeasurementStateChangedEvent(Object source, MeasurementState measurementState) {
        super(source);
        this.measurementState = measurementState;
    }

    public MeasurementState getMeasurementState() {
        return measurementState;
    }
}
