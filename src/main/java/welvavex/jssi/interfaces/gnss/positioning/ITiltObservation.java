package welvavex.jssi.interfaces.gnss.positioning;

public interface ITiltObservation extends IGNSSObservation {
    double getPitch();

    double getYaw();

    double getRoll();
}
