package welvavex.jssi.interfaces.gnss.positioning;

public interface IDilutionOfPrecisionObservation extends IGNSSObservation {
    double getHDOP();

    double getPDOP();

    double getVDOP();
}
