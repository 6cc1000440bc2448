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
        spatialReference = sr != null ? sr : SpatialReferences.getWebMercator();
        return null;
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
