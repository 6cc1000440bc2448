package welvavex.jssi.interfaces.totalstation.servo;

/**
 * A TurnToFeatureType that names the interface it stands for.
 */
public final class TurnToFeatureTypeGeneric<T> extends TurnToFeatureType {
    TurnToFeatureTypeGeneric(String name) {
        super(name);
    }
}
