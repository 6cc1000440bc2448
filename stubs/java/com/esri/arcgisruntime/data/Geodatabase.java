// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A mobile geodatabase file. Its storage format is the map engine's own, which the stand-in cannot
 * read: loading fails (file missing, or format not readable), and it holds no tables.
 */
public class Geodatabase extends LoadableBase {
    private final String path;
    private final List<GeodatabaseFeatureTable> tables = new ArrayList<>();

    public Geodatabase(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        if (!new File(path).isFile()) return notAvailable("Geodatabase " + path + " (file not found)");
        return notAvailable("Geodatabase " + path + " (storage format)");
    }

    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        return tables;
    }

    public GeodatabaseFeatureTable getGeodatabaseFeatureTableByServiceLayerId(long serviceLayerId) {
        for (GeodatabaseFeatureTable t : tables) if (t.getServiceLayerId() == serviceLayerId) return t;
        return null;
    }

    public void close() {
    }
}
