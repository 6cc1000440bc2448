package welvavex.jssi.interfaces.totalstation.observations;

/** Public values of the driver API; the native driver maps them to its own. */
public enum MeasurementState {
    NotMeasuring,
    Measuring,
    Cancelling
}
