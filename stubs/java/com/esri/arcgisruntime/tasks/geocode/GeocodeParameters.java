// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Point;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class GeocodeParameters {
    private int maxResults;
    private String countryCode;
    private Point preferredSearchLocation;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Point getPreferredSearchLocation() {
        return preferredSearchLocation;
    }

    public void setPreferredSearchLocation(Point preferredSearchLocation) {
        this.preferredSearchLocation = preferredSearchLocation;
    }
    private final List<String> resultAttributeNames = new ArrayList<>();
    private String outputLanguageCode;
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

    public String getOutputLanguageCode() {
        return outputLanguageCode;
    }

    public void setOutputLanguageCode(String outputLanguageCode) {
        this.outputLanguageCode = outputLanguageCode;
    }

    public SpatialReference getOutputSpatialReference() {
        return outputSpatialReference;
    }

    public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
        this.outputSpatialReference = outputSpatialReference;
    }
}
