// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

import java.util.ArrayList;
import java.util.List;

/** How a service layer is drawn and labelled. */
public final class DrawingInfo {
    private final boolean showLabels;
    private final List<LabelDefinition> labelingInfo = new ArrayList<>();

    private final int transparency;

    public DrawingInfo(boolean showLabels, int transparency) {
        this.showLabels = showLabels;
        this.transparency = transparency;
    }

    /** Percent, 0 (opaque) to 100. */
    public int getTransparency() {
        return transparency;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public List<LabelDefinition> getLabelingInfo() {
        return labelingInfo;
    }
}
