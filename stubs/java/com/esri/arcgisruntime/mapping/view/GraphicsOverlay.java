// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Graphics drawn above the map's layers (kept, not drawn). */
public class GraphicsOverlay {
    // read on one thread while the program adds and removes graphics from its workers
    private final List<Graphic> graphics = new CopyOnWriteArrayList<>();
    private final List<LabelDefinition> labelDefinitions = new ArrayList<>();
    private Renderer renderer;
    private boolean visible = true;
    private boolean labelsEnabled;
    private float opacity = 1f;
    private int selectionColor;

    public List<Graphic> getGraphics() {
        return graphics;
    }

    public List<LabelDefinition> getLabelDefinitions() {
        return labelDefinitions;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    public void clearSelection() {
        for (Graphic g : graphics) g.setSelected(false);
    }
}
