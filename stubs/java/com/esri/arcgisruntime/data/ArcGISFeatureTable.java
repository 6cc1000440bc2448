// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

/** A table of a feature service layer, online or in a geodatabase. */
public abstract class ArcGISFeatureTable extends FeatureTable {
    private final long serviceLayerId;
    private final ArcGISFeatureLayerInfo layerInfo;

    ArcGISFeatureTable(long serviceLayerId, ArcGISFeatureLayerInfo layerInfo, List<Field> fields, GeometryType geometryType,
            SpatialReference spatialReference) {
        super(fields, geometryType, spatialReference);
        this.serviceLayerId = serviceLayerId;
        this.layerInfo = layerInfo;
    }

    public long getServiceLayerId() {
        return serviceLayerId;
    }

    public ArcGISFeatureLayerInfo getLayerInfo() {
        return layerInfo;
    }

    public String getObjectIdField() {
        for (Field f : getFields()) if (f.getFieldType() == Field.Type.OID) return f.getName();
        return null;
    }

    public boolean hasAttachments() {
        return false;
    }

    @Override
    public ArcGISFeature createFeature() {
        return new ArcGISFeature(this);
    }

    /** Relationships come from the service's layer info; the stand-in's tables hold none, so none relate. */
    public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
            RelatedQueryParameters parameters) {
        return CompletedFuture.of(new ArrayList<>());
    }
}
