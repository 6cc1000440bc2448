package welvavex.jssi.interfaces.gnss.electronicbubble;

import java.util.EventObject;

public class TiltValuesUpdateEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final TiltValues tiltValues;

    public TiltValuesUpdateEvent(Object source, TiltValues tiltValues) {
        super(source);
        this.tiltValues = tiltValues;
    }

    public TiltValues getTiltValues() {
        return tiltValues;
    }
}
