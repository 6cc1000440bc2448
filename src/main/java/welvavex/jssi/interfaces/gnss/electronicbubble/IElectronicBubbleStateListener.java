package welvavex.jssi.interfaces.gnss.electronicbubble;

public interface IElectronicBubbleStateListener {
    void onElectronicBubbleStateUpdate(ElectronicBubbleStateUpdateEvent event);
}
