package welvavex.jssi.android.communicators;

/**
 * Serial line events a communicator reports to its event listener. Each value is the one the
 * driver's SerialEventProxy gives the same event (declaration order SE_NONE, SE_BREAK, SE_CTS,
 * SE_DSR, SE_DCD, SE_RING, numbered from 0).
 */
public enum SerialEvent {
    CTS(2),
    DSR(3),
    DCD(4),
    RING(5);

    private final int value;

    SerialEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
