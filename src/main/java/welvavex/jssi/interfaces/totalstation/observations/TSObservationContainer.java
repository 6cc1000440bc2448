package welvavex.jssi.interfaces.totalstation.observations;

import java.util.ArrayList;
import java.util.List;

/** The observations of one total-station measurement. */
public class TSObservationContainer {
    private final List<ITSObservation> observations;

    public TSObservationContainer(List<ITSObservation> observations) {
        this.observations = new ArrayList<>(observations);
    }

    public List<ITSObservation> getObservations() {
        return observations;
    }
}
