package welvavex.jssi.interfaces.calibration;

public interface ICalibrationStep {
}
