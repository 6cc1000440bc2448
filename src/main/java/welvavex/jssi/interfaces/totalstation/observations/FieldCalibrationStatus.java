package welvavex.jssi.interfaces.totalstation.observations;

/** Public values of the driver API; the native driver maps them to its own. */
public enum FieldCalibrationStatus {
    Ok,
    AngleSensorNeedsCheck,
    AngleSensorNeedsCalibration,
    AngleSensorError
}
