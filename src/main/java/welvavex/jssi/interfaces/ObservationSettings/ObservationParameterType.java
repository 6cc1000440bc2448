package welvavex.jssi.interfaces.ObservationSettings;

/** Public values of the driver API; the native driver maps them to its own. */
public enum ObservationParameterType {
    WarningLevel
}
