// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.geometry.Geometry;

public class GenerateGeodatabaseParameters {
    /** The service's layers and tables the geodatabase is to hold (the default parameters name them all). */
    final java.util.List<Long> layerIds = new java.util.ArrayList<>();
    private Geometry extent;
    private boolean returnAttachments = true;

    public Geometry getExtent() {
        return extent;
    }

    public void setExtent(Geometry extent) {
        this.extent = extent;
    }

    public boolean isReturnAttachments() {
        return returnAttachments;
    }

    public void setReturnAttachments(boolean returnAttachments) {
        this.returnAttachments = returnAttachments;
    }
}
