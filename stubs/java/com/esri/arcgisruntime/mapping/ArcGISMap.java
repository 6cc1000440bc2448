// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A map: a basemap, operational layers and tables. One the program builds loads at once (local);
 * one from a portal item loads as its item does. Its spatial reference is the first base layer's,
 * else Web Mercator.
 */
public class ArcGISMap extends LoadableBase {
    private final PortalItem item;
    private Basemap basemap;
    private final List<Layer> operationalLayers = new ArrayList<>();
    private final List<FeatureTable> tables = new ArrayList<>();
    private Viewpoint initialViewpoint;
    private SpatialReference spatialReference;
    private double minScale;
    private double maxScale;

    public ArcGISMap() {
        this.item = null;
    }

    public ArcGISMap(Basemap basemap) {
        this.item = null;
        this.basemap = basemap;
    }

    public ArcGISMap(PortalItem item) {
        this.item = item;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        if (item != null) {
            item.loadAsync();
            if (item.getLoadError() != null) return item.getLoadError();
            try {
                readWebMap(item.data());
            } catch (java.io.IOException e) {
                return notAvailable("Web map " + item.getItemId());
            }
        }
        if (basemap != null) basemap.loadAsync();
        SpatialReference sr = null;
        if (basemap != null) {
            for (Layer l : basemap.getBaseLayers()) {
                if (l.getSpatialReference() != null) {
                    sr = l.getSpatialReference();
                    break;
                }
            }
        }
        if (sr == null && spatialReference != null) sr = spatialReference;
        spatialReference = sr != null ? sr : SpatialReferences.getWebMercator();
        return null;
    }

    /**
     * A web map's JSON: its operational layers (feature layers over their service tables, group layers), tables and
     * basemap's tiled or map service layers, by their titles; its spatial reference.
     */
    private void readWebMap(com.fasterxml.jackson.databind.JsonNode webMap) {
        for (com.fasterxml.jackson.databind.JsonNode layer : webMap.path("operationalLayers")) operationalLayers.add(webMapLayer(layer));
        for (com.fasterxml.jackson.databind.JsonNode table : webMap.path("tables")) {
            com.esri.arcgisruntime.data.ServiceFeatureTable t = new com.esri.arcgisruntime.data.ServiceFeatureTable(table.path("url").asText());
            t.setTableName(table.path("title").asText());
            tables.add(t);
        }
        basemap = new Basemap();
        for (com.fasterxml.jackson.databind.JsonNode base : webMap.path("baseMap").path("baseMapLayers")) {
            String url = base.path("url").asText();
            Layer layer = "ArcGISMapServiceLayer".equals(base.path("layerType").asText())
                    ? new com.esri.arcgisruntime.layers.ArcGISMapImageLayer(url) : new com.esri.arcgisruntime.layers.ArcGISTiledLayer(url);
            layer.setName(base.path("title").asText());
            basemap.getBaseLayers().add(layer);
        }
        int wkid = webMap.path("spatialReference").path("wkid").asInt(0);
        if (wkid != 0) spatialReference = SpatialReference.create(wkid);
    }

    private static Layer webMapLayer(com.fasterxml.jackson.databind.JsonNode json) {
        Layer layer;
        if ("GroupLayer".equals(json.path("layerType").asText())) {
            com.esri.arcgisruntime.layers.GroupLayer group = new com.esri.arcgisruntime.layers.GroupLayer();
            for (com.fasterxml.jackson.databind.JsonNode sub : json.path("layers")) group.getLayers().add(webMapLayer(sub));
            layer = group;
        } else {
            layer = new com.esri.arcgisruntime.layers.FeatureLayer(
                    new com.esri.arcgisruntime.data.ServiceFeatureTable(json.path("url").asText()));
        }
        layer.setName(json.path("title").asText());
        return layer;
    }

    public PortalItem getItem() {
        return item;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    public List<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    public List<FeatureTable> getTables() {
        return tables;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    /** Known once the map has loaded; null before. */
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }
}
