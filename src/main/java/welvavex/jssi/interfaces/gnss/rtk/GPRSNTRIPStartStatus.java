package welvavex.jssi.interfaces.gnss.rtk;

public enum GPRSNTRIPStartStatus {
    StartNTRIP,
    NTRIPRunning,
    RTXViaIPRunning,
    RTXViaSatelliteRunning
}
