package welvavex.jssi.interfaces.gnss.positioning;

public interface IPrecisionObservation extends IGNSSObservation {
    double getHorizontalPrecision();

    double getVerticalPrecision();
}
