package welvavex.jssi.interfaces.gnss.positioning;

public class GNSSObservationTypeGeneric<T extends IGNSSObservation> extends GNSSObservationType {
    GNSSObservationTypeGeneric(String name) {
        super(name);
    }
}
