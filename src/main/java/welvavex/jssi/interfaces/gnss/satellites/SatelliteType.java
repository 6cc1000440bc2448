package welvavex.jssi.interfaces.gnss.satellites;

/** The satellite systems, as SatelliteTypeProxy lists them. */
public enum SatelliteType {
    GPS,
    SBAS,
    GLONASS,
    OMNISTAR,
    GALILEO,
    BEIDOU,
    QZSS,
    IRNSS
}
