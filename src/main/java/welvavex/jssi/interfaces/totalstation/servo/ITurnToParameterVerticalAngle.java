package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToParameterVerticalAngle {

    double getVerticalAngle();
}
