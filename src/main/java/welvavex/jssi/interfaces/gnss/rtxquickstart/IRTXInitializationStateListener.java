package welvavex.jssi.interfaces.gnss.rtxquickstart;

public interface IRTXInitializationStateListener {

    void onRTXInitializationStateUpdate(RTXInitializationStateUpdate arg0);
}
