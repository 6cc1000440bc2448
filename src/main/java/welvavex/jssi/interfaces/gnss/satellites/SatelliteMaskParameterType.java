package welvavex.jssi.interfaces.gnss.satellites;

public enum SatelliteMaskParameterType {
    TrackSBAS
}
