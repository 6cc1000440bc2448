// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.ArrayList;
import java.util.List;

/** Layers shown as one. */
public class GroupLayer extends Layer {
    private final List<Layer> layers = new ArrayList<>();

    public List<Layer> getLayers() {
        return layers;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        return null;
    }
}
