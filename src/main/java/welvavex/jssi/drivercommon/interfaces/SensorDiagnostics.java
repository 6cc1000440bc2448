package welvavex.jssi.drivercommon.interfaces;

/**
 * A sensor that takes reports of errors met while its observations are handed on
 * (SsiPositioningBase reports through it when an observation cannot be delivered).
 */
public interface SensorDiagnostics {
    void reportError(String location, String messageFormat, Object... args);
}
