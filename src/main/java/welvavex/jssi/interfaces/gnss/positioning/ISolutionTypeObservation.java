package welvavex.jssi.interfaces.gnss.positioning;

public interface ISolutionTypeObservation extends IGNSSObservation {
    SolutionType getSolutionType();
}
