/*
 * Event carrying an ICalibrationStep that the constructor sets once through the private setter and
 * that only getStep exposes.
 */
package welvavex.jssi.interfaces.calibration;

public class CalibrationStepChangedEvent {

    private ICalibrationStep step;

    public CalibrationStepChangedEvent(ICalibrationStep step) {
        setStep(step);
    }

    private void setStep(ICalibrationStep step) {
        this.step = step;
    }

    public ICalibrationStep getStep() {
        return step;
    }
}
