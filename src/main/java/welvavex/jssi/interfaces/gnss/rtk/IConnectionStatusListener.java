package welvavex.jssi.interfaces.gnss.rtk;

public interface IConnectionStatusListener {
    void onConnectionaStatusChange(ConnectionStatusUpdate status);
}
