// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.security.Credential;

/** Tiles from a tile cache or a tiled map service; it loads as its source loads. */
public class ArcGISTiledLayer extends Layer {
    private final TileCache tileCache;
    private final String uri;
    private Credential credential;

    public ArcGISTiledLayer(TileCache tileCache) {
        this.tileCache = tileCache;
        this.uri = null;
    }

    public ArcGISTiledLayer(String uri) {
        this.tileCache = null;
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        if (tileCache == null) return notAvailable("Tiled map service " + uri);
        tileCache.loadAsync();
        return tileCache.getLoadError();
    }
}
