package welvavex.jssi.interfaces.calibration;

public interface ICalibrationResult {

    boolean getCalibrationResultType();
}
