package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToParameterAngle {
}
