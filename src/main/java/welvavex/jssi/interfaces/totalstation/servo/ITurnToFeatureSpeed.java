package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeatureSpeed {

    ITurnToFeatureSpeed getSpeed();
}
