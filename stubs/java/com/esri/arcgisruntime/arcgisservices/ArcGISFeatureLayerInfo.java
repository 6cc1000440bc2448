// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.data.FeatureSubtype;

import java.util.ArrayList;
import java.util.List;

/** What a feature service says about one of its layers. */
public final class ArcGISFeatureLayerInfo {
    private final long serviceLayerId;
    private final DrawingInfo drawingInfo;
    private final String serviceLayerName;
    private final String displayFieldName;
    // no scale range (0), as a service's layer without one says
    private double minScale;
    private double maxScale;
    private final List<RelationshipInfo> relationshipInfos = new ArrayList<>();
    private final List<FeatureSubtype> featureSubtypes = new ArrayList<>();

    public ArcGISFeatureLayerInfo(long serviceLayerId, String serviceLayerName, String displayFieldName, DrawingInfo drawingInfo) {
        this.serviceLayerId = serviceLayerId;
        this.drawingInfo = drawingInfo;
        this.serviceLayerName = serviceLayerName;
        this.displayFieldName = displayFieldName;
    }

    public String getServiceLayerName() {
        return serviceLayerName;
    }

    public long getServiceLayerId() {
        return serviceLayerId;
    }

    public DrawingInfo getDrawingInfo() {
        return drawingInfo;
    }

    public String getDisplayFieldName() {
        return displayFieldName;
    }

    public double getMinScale() {
        return minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public List<RelationshipInfo> getRelationshipInfos() {
        return relationshipInfos;
    }

    public List<FeatureSubtype> getFeatureSubtypes() {
        return featureSubtypes;
    }

    public Object getDefaultSubtypeCode() {
        return null;
    }

    public String getSubtypeField() {
        return null;
    }
}
