package welvavex.jssi.interfaces.power;

public interface ICurrentPowerSourceChangedListener {
    void onCurrentPowerSourceChanged(PowerSourceEvent event);
}
