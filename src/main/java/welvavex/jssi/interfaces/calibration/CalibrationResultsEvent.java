/*
 * Event holding a list of calibration results, searched by CalibrationResultType with a linear
 * scan, plus a mutable cancel flag that starts false.
 */
package welvavex.jssi.interfaces.calibration;

import java.util.List;

public class CalibrationResultsEvent {

    private List<ICalibrationResult> results;
    private boolean cancel;

    public CalibrationResultsEvent(List<ICalibrationResult> results) {
        cancel = false;
        this.results = results;
    }

    /**
     * Returns the first result whose type matches by identity, or null when none does. A null list
     * throws NullPointerException here and in hasCalibrationResult.
     */
    public ICalibrationResult getCalibrationResult(CalibrationResultType type) {
        for (ICalibrationResult res : results) {
            if (res.getCalibrationResultType() == type) {
                return res;
            }
        }
        return null;
    }

    public boolean getCancel() {
        return cancel;
    }

    public boolean hasCalibrationResult(CalibrationResultType type) {
        for (ICalibrationResult res : results) {
            if (res.getCalibrationResultType() == type) {
                return true;
            }
        }
        return false;
    }

    public void setCancel(boolean value) {
        cancel = value;
    }
}
