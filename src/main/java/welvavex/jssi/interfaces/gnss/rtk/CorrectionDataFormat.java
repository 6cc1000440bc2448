package welvavex.jssi.interfaces.gnss.rtk;

/** Formats of the correction data a receiver takes from a VRS network. */
public enum CorrectionDataFormat {
    CMRXVRS,
    RTCMVRS
}
