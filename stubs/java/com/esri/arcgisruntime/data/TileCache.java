// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.File;

/**
 * A local tile package. Its format is the map engine's own, which the stand-in cannot read: loading
 * fails, and it has no tiling scheme or extent.
 */
public class TileCache extends LoadableBase {
    private final String path;

    public TileCache(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        if (!new File(path).exists()) return notAvailable("Tile cache " + path + " (file not found)");
        return notAvailable("Tile cache " + path + " (tile package format)");
    }

    public TileInfo getTileInfo() {
        return null;
    }

    public Envelope getFullExtent() {
        return null;
    }
}
