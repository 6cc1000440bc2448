package welvavex.jssi.interfaces.gnss.rtxquickstart;

/** The new state of an RTX quick-start initialization. */
public class RTXInitializationStateUpdate {
    private final RTXInitializationState state;

    public RTXInitializationStateUpdate(RTXInitializationState state) {
        this.state = state;
    }

    public RTXInitializationState getState() {
        return state;
    }
}
