package welvavex.jssi.interfaces.gnss.satellites;

public interface ISatelliteMaskParameter {
}
