package welvavex.jssi.interfaces.gnss.positioning;

public interface IVelocityObservation extends IGNSSObservation {
    double getHeading();

    double getHorizontal();

    double getVertical();
}
