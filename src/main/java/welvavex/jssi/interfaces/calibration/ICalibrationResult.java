package welvavex.jssi.interfaces.calibration;

public interface ICalibrationResult {

    CalibrationResultType getCalibrationResultType();
}
