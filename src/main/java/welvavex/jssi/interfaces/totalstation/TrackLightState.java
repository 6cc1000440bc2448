package welvavex.jssi.interfaces.totalstation;

public enum TrackLightState {
    Off,
    On
}
