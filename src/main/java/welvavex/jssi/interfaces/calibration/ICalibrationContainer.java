package welvavex.jssi.interfaces.calibration;

public interface ICalibrationContainer {
}
