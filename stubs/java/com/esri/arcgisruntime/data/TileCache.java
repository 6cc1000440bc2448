// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A local tile package. Its format is the map engine's own, which the stand-in cannot read. The stand-in's storage is
 * in memory instead: {@link #stored(String, TileInfo, Envelope)} gives the tiling scheme and extent of the package at a
 * path (as a test gives them); a tile cache on an existing file loads those. A file without stored contents fails to
 * load (tile package format), a missing file too.
 */
public class TileCache extends LoadableBase {
    private static final Map<String, TileCache> STORED = new ConcurrentHashMap<>();

    private final String path;
    private TileInfo tileInfo;
    private Envelope fullExtent;

    public TileCache(String path) {
        this.path = path;
    }

    /** The stand-in's storage of the tile package at path: its tiling scheme and full extent. */
    public static void stored(String path, TileInfo tileInfo, Envelope fullExtent) {
        TileCache stored = new TileCache(path);
        stored.tileInfo = tileInfo;
        stored.fullExtent = fullExtent;
        STORED.put(new File(path).getAbsolutePath(), stored);
    }

    /** Empties the stand-in's storage. */
    public static void clearStored() {
        STORED.clear();
    }

    public String getPath() {
        return path;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        if (!new File(path).exists()) return notAvailable("Tile cache " + path + " (file not found)");
        TileCache stored = STORED.get(new File(path).getAbsolutePath());
        if (stored == null) return notAvailable("Tile cache " + path + " (tile package format)");
        tileInfo = stored.tileInfo;
        fullExtent = stored.fullExtent;
        return null;
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }
}
