package welvavex.jssi.interfaces.gnss.rtxquickstart;

public interface IRTXInitializationStateListener {
}
