package welvavex.jssi.interfaces.gnss.electronicbubble;

public interface ITiltValuesListener {
    void onTiltValuesUpdate(TiltValuesUpdateEvent event);
}
