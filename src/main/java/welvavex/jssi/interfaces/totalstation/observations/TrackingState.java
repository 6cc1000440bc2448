package welvavex.jssi.interfaces.totalstation.observations;

public enum TrackingState {
    NotTracking,
    Starting,
    Stopping,
    Tracking
}
