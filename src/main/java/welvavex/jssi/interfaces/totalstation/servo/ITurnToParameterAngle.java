package welvavex.jssi.interfaces.totalstation.servo;

import welvavex.jssi.interfaces.SphericalAngles;

public interface ITurnToParameterAngle {

    SphericalAngles getAngles();
}
