package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

public class TrackingStateChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final TrackingState trackingState;

    public TrackingStateChangedEvent(Object source, TrackingState trackingState) {
        super(source);
        this.trackingState = trackingState;
    }
}
