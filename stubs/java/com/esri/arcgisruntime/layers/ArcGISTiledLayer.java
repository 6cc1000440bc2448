// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.security.Credential;

/** Tiles from a tile cache or a tiled map service; it loads as its source loads (a service: its description, {uri}?f=json). */
public class ArcGISTiledLayer extends Layer {
    private final TileCache tileCache;
    private final String uri;
    private Credential credential;
    private Envelope fullExtent;
    private SpatialReference spatialReference;

    @Override
    public Envelope getFullExtent() {
        return tileCache != null ? tileCache.getFullExtent() : fullExtent;
    }

    @Override
    public SpatialReference getSpatialReference() {
        return tileCache != null ? (tileCache.getTileInfo() == null ? null : tileCache.getTileInfo().getSpatialReference()) : spatialReference;
    }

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
        if (tileCache == null) {
            // the service's description (its full extent and spatial reference) where a server answers
            try {
                com.fasterxml.jackson.databind.JsonNode doc = readJson(uri + "?f=json");
                com.fasterxml.jackson.databind.JsonNode e = doc.path("fullExtent");
                spatialReference = SpatialReference.create(doc.path("spatialReference").path("wkid").asInt());
                fullExtent = new Envelope(e.path("xmin").asDouble(), e.path("ymin").asDouble(), e.path("xmax").asDouble(),
                        e.path("ymax").asDouble(), spatialReference);
                return null;
            } catch (java.io.IOException | RuntimeException x) {
                return notAvailable("Tiled map service " + uri);
            }
        }
        tileCache.loadAsync();
        return tileCache.getLoadError();
    }
}
