package welvavex.jssi.interfaces.calibration;

import java.util.List;
import welvavex.jssi.interfaces.ISsiInterface;

public interface ISsiCalibration extends ISsiInterface {
    CalibrationType getActiveCalibrationType();

    ICalibrationContainer getCalibration(CalibrationType type);

    boolean hasCalibration(CalibrationType type);

    List<ICalibrationContainer> listSupportedCalibrations();
}
