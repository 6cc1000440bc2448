package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeatureServoFocus {

    ITurnToFeatureServoFocus getSlopeDistance();
}
