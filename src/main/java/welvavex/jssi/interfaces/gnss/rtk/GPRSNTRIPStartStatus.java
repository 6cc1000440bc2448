package welvavex.jssi.interfaces.gnss.rtk;

public enum GPRSNTRIPStartStatus {
    NTRIPRunning,
    RTXViaIPRunning,
    RTXViaSatelliteRunning
}
