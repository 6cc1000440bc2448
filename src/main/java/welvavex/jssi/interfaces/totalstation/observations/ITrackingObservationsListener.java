package welvavex.jssi.interfaces.totalstation.observations;

public interface ITrackingObservationsListener {

    void observationTracked(TrackingObservationsEvent arg0);
}
