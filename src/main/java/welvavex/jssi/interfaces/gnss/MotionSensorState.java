package welvavex.jssi.interfaces.gnss;

/** State of the receiver's tilt (motion) sensor, as MotionSensorStateProxy reports it. */
public enum MotionSensorState {
    Ok,
    NeedsCalibration,
    CalibrationExpired,
    SensorError
}
