package welvavex.jssi.interfaces.power;

public class PowerSourceEvent {
    private final IPowerSource powerSource;

    public PowerSourceEvent(IPowerSource powerSource) {
        this.powerSource = powerSource;
    }

    public IPowerSource getPowerSource() {
        return powerSource;
    }
}
