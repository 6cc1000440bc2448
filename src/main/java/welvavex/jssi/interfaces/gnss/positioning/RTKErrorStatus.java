package welvavex.jssi.interfaces.gnss.positioning;

public enum RTKErrorStatus {
    DataNotSynced,
    ImuError,
    ImuExcessiveBias,
    InsufficientAveraging,
    InsufficientL2Measurement,
    LessThan5SVs,
    LowRefStationSVSignalStrength,
    LowRoverSVSignalStrength,
    NewBaseStationDetectedWait,
    NoBaseStation,
    NoRTXOffshore,
    PDOPExceedsMask,
    RMSExceedsLimit,
    RTKUnableToInitialize,
    RadioLinkDown,
    WaitingForL2BaseData,
    WaitingForL2SVsAtRover
}
