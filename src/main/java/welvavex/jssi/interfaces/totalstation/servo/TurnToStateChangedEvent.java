package welvavex.jssi.interfaces.totalstation.servo;

/** The new state of a turn-to operation. */
public class TurnToStateChangedEvent {
    private final TurnToState turnToState;

    public TurnToStateChangedEvent(TurnToState turnToState) {
        this.turnToState = turnToState;
    }

    public TurnToState getTurnToState() {
        return turnToState;
    }
}
