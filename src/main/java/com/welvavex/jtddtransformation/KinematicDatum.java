package com.welvavex.jtddtransformation;

/** A datum of the coordinate system database, with its identifiers. */
public class KinematicDatum {
    private final String name;
    private final int systemId;
    private final int epsgId;
    private final int isoId;

    public KinematicDatum(String name, int systemId, int epsgId, int isoId) {
        this.name = name;
        this.systemId = systemId;
        this.epsgId = epsgId;
        this.isoId = isoId;
    }

    public String getName() {
        return name;
    }

    public int getSystemId() {
        return systemId;
    }

    public int getEPSGId() {
        return epsgId;
    }

    public int getISOId() {
        return isoId;
    }
}
