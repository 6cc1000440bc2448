package welvavex.jssi.interfaces.ObservationSettings;

/**
 * Warning level of an observation parameter; the driver's values are those of WarningLevelProxy.
 */
public enum WarningLevel {
    Low,
    Normal
}
