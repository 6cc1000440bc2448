// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeocodeParameters {
    private int maxResults;
    private final List<String> resultAttributeNames = new ArrayList<>();
    private SpatialReference outputSpatialReference;

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public List<String> getResultAttributeNames() {
        return resultAttributeNames;
    }

    public SpatialReference getOutputSpatialReference() {
        return outputSpatialReference;
    }

    public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
        this.outputSpatialReference = outputSpatialReference;
    }
}
