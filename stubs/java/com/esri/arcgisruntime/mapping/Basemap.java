// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadableBase;

import java.util.ArrayList;
import java.util.List;

/** The base layers of a map, drawn below its operational layers. */
public class Basemap extends LoadableBase {
    private final List<Layer> baseLayers = new ArrayList<>();

    public Basemap() {
    }

    public Basemap(Layer baseLayer) {
        if (baseLayer != null) baseLayers.add(baseLayer);
    }

    public List<Layer> getBaseLayers() {
        return baseLayers;
    }

    /** The definition is local: it loads at once, and starts its layers loading. */
    @Override
    protected ArcGISRuntimeException onLoad() {
        for (Layer layer : baseLayers) layer.loadAsync();
        return null;
    }
}
