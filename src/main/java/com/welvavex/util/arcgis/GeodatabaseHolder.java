/*
 * Holds one opened geodatabase and lets subclasses hand out its table layers, by service layer id
 * or by layer name, and dispose of it.
 */
package com.welvavex.util.arcgis;

/**
 * Wraps a geodatabase of a supported geodatabase handling engine.
 */
public abstract class GeodatabaseHolder<G, GBT, FEATURE> {
    /**
     * Set only by the constructor and read through getGeodatabase.
     */
    private G geodatabase;

    protected GeodatabaseHolder(final G geodatabase) {
        this.geodatabase = geodatabase;
    }

    public G getGeodatabase() {
        return geodatabase;
    }

    public abstract void dispose();

    public abstract TableLayerBase<GBT, FEATURE> getTableByServiceLayerId(final long serviceLayerId);

    public abstract TableLayerBase<GBT, FEATURE> getTableByLayerName(final String layerName);

}
