package welvavex.jssi.interfaces.gnss.positioning;

import welvavex.jssi.interfaces.gnss.Coordinates;

public interface ICoordinateObservation extends IGNSSObservation {
    Coordinates getCoordinates();
}
