// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.ArrayList;
import java.util.List;

/** Shows the features of a table; it loads as its table loads. */
public class FeatureLayer extends Layer {
    private final FeatureTable featureTable;
    private Renderer renderer;
    private final List<LabelDefinition> labelDefinitions = new ArrayList<>();
    private boolean labelsEnabled;

    public FeatureLayer(FeatureTable featureTable) {
        this.featureTable = featureTable;
        featureTable.setFeatureLayer(this);
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        featureTable.loadAsync();
        return featureTable.getLoadError();
    }

    @Override
    public SpatialReference getSpatialReference() {
        return featureTable.getSpatialReference();
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public List<LabelDefinition> getLabelDefinitions() {
        return labelDefinitions;
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }
}
