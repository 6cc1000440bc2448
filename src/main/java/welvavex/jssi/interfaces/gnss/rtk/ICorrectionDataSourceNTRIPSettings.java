package welvavex.jssi.interfaces.gnss.rtk;

public interface ICorrectionDataSourceNTRIPSettings extends ICorrectionDataSourceTCPSettings {
    void setUser(String user);

    void setPassword(String password);

    void setMountPoint(String mountPoint);

    void setDataFormat(CorrectionDataFormat dataFormat);

    void addConnectionsStatusListener(IConnectionStatusListener listener);

    void removeConnectionsStatusListener(IConnectionStatusListener listener);
}
