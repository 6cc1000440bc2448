package welvavex.jssi.interfaces.gnss.rtk;

import java.util.EventObject;

public class CorrectionDataReceivedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final int receivedBytes;

    public CorrectionDataReceivedEvent(Object source, int receivedBytes) {
        super(source);
        this.receivedBytes = receivedBytes;
    }

    public int getReceivedBytes() {
        return receivedBytes;
    }
}
