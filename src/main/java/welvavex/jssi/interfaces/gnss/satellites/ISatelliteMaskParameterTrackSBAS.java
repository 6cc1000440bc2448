package welvavex.jssi.interfaces.gnss.satellites;

public interface ISatelliteMaskParameterTrackSBAS extends ISatelliteMaskParameter {
    void setTrackSBAS(boolean trackSBAS);
}
