package welvavex.jssi.interfaces.gnss.positioning;

public interface IReferenceSystemObservation extends IGNSSObservation {
    IReferenceSystem getReferenceSystem();
}
