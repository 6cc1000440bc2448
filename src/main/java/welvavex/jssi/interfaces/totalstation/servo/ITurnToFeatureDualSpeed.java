package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeatureDualSpeed {

    double getHorizontalAngleSpeed();

    double getVerticalAngleSpeed();
}
