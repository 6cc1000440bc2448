package ssi;

import welvavex.jssi.interfaces.SsiInterfaceType;

/**
 * Maps a feature interface type (ISsiPositioning, ISsiSatellites, ...) to the SsiInterfaceType a
 * sensor is asked for.
 */
public final class SsiInterfaces {
    private SsiInterfaces() {
    }

    public static SsiInterfaceType typeOf(Class<?> featureInterface) {
        // ISsiX -> SsiX; an unknown type throws IllegalArgumentException
        return SsiInterfaceType.valueOf(featureInterface.getSimpleName().substring(1));
    }
}
