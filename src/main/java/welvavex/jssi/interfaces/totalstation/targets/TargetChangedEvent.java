package welvavex.jssi.interfaces.totalstation.targets;

import java.util.EventObject;

public class TargetChangedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final ITarget iTarget;

    public TargetChangedEvent(Object source, ITarget iTarget) {
        super(source);
        this.iTarget = iTarget;
    }
}
