package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToParameterHorizontalAngle {

    double getHorizontalAngle();
}
