package welvavex.jssi.interfaces.totalstation.servo;

public interface ITurnToFeature {

    TurnToFeatureType getType();
}
