/*
 * Event carrying a CalibrationState that the constructor sets once through the private setter and
 * that only getState exposes.
 */
package welvavex.jssi.interfaces.calibration;

public class CalibrationStateChangedEvent {

    private CalibrationState state;

    public CalibrationStateChangedEvent(CalibrationState state) {
        setState(state);
    }

    private void setState(CalibrationState state) {
        this.state = state;
    }

    public CalibrationState getState() {
        return state;
    }
}
