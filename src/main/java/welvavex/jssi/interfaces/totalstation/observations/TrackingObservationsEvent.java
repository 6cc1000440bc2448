package welvavex.jssi.interfaces.totalstation.observations;

import java.util.EventObject;

/** Carries either tracking observations or the exception that replaced them; the other is null. */
public class TrackingObservationsEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private TSObservationContainer observationContainer;
    private InvalidTrackingObservationsException exception;

    public TrackingObservationsEvent(Object source, TSObservationContainer observationContainer) {
        super(source);
        this.observationContainer = observationContainer;
    }

    public TrackingObservationsEvent(Object source, InvalidTrackingObservationsException exception) {
        super(source);
        this.exception = exception;
    }

    /** An error event throws its exception instead of returning observations. */
    public TSObservationContainer getObservationContainer() {
        if (exception != null) {
            throw exception;
        }
        return observationContainer;
    }
}
