package welvavex.jssi.interfaces.gnss.positioning;

public interface ITiltPrecisionObservation extends IGNSSObservation {
    double getPitchPrecision();

    double getYawPrecision();

    double getRollPrecision();
}
