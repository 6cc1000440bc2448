package welvavex.jssi.interfaces.gnss.electronicbubble;

import java.util.EventObject;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.MotionSensorState;

public class ElectronicBubbleStateUpdateEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private MotionSensorState state;
    private SsiException exception;

    public ElectronicBubbleStateUpdateEvent(Object source, MotionSensorState state) {
        super(source);
        this.state = state;
    }

    public ElectronicBubbleStateUpdateEvent(Object source, SsiException exception) {
        super(source);
        this.exception = exception;
    }

    /** An error event throws its SsiException, as the other update events of this API do. */
    public MotionSensorState getElectronicBubbleState() {
        if (exception != null) {
            throw exception;
        }
        return state;
    }
}
