package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToParameterHorizontalAngle {

    ITurnToParameterHorizontalAngle getHorizontalAngle();
}
