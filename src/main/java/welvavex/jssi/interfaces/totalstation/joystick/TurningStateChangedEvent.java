package welvavex.jssi.interfaces.totalstation.joystick;

import java.util.EventObject;

public class TurningStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final TurningState turningState;

    public TurningStateChangedEvent(Object source, TurningState turningState) {
        super(source);
        this.turningState = turningState;
    }
}
