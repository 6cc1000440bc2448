package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceTCPSettings extends ICorrectionDataSource {
    void setServerAddress(String serverAddress);

    void setServerPort(int serverPort);
}
