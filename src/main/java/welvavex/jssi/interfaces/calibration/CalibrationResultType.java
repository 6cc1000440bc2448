package welvavex.jssi.interfaces.calibration;

/** Public values of the driver API; the native driver maps them to its own. */
public enum CalibrationResultType {
}
