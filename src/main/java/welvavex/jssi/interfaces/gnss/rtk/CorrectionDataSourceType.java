package welvavex.jssi.interfaces.gnss.rtk;

public enum CorrectionDataSourceType {
    DirectIP,
    NTRIP,
    RTXViaIP,
    RTXViaSatellite,
    SecureNTRIP,
    WelvavexHub
}
