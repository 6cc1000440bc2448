// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Map;

/** One place a geocode found. */
public final class GeocodeResult {
    private final String label;
    private final Point displayLocation;
    private final Envelope extent;
    private final double score;
    private final Map<String, Object> attributes;

    GeocodeResult(String label, Point displayLocation, Envelope extent, double score, Map<String, Object> attributes) {
        this.label = label;
        this.displayLocation = displayLocation;
        this.extent = extent;
        this.score = score;
        this.attributes = attributes;
    }

    public String getLabel() {
        return label;
    }

    public Point getDisplayLocation() {
        return displayLocation;
    }

    public Envelope getExtent() {
        return extent;
    }

    public double getScore() {
        return score;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
