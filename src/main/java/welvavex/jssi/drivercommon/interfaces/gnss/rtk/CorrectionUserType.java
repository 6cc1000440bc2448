package welvavex.jssi.drivercommon.interfaces.gnss.rtk;

/** Public values of the driver API; the native driver maps them to its own. */
public enum CorrectionUserType {
    InActive,
    Unknown,
    NTRIP,
    DirectIP
}
