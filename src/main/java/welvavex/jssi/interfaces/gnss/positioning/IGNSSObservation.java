package welvavex.jssi.interfaces.gnss.positioning;

public interface IGNSSObservation {
    GNSSObservationType getType();
}
