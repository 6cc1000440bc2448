package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataReceivedListener {
    void onDataReceived(CorrectionDataReceivedEvent event);
}
