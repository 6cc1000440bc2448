package welvavex.jssi.interfaces.totalstation.observations;

public interface ITrackingStateChangedListener {

    void trackingStateChanged(TrackingStateChangedEvent arg0);
}
