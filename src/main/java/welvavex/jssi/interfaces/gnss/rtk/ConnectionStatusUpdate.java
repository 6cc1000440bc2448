package welvavex.jssi.interfaces.gnss.rtk;

/** A change of the state of the receiver's NTRIP connection. */
public class ConnectionStatusUpdate {
    private final GPRSNTRIPStartStatus status;

    public ConnectionStatusUpdate(GPRSNTRIPStartStatus status) {
        this.status = status;
    }

    public GPRSNTRIPStartStatus getStatus() {
        return status;
    }
}
