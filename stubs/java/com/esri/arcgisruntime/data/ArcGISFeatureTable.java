// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

/** A table of a feature service layer, online or in a geodatabase. */
public abstract class ArcGISFeatureTable extends FeatureTable {
    private static volatile Integer failingRelationshipId;

    private final long serviceLayerId;
    private final ArcGISFeatureLayerInfo layerInfo;

    ArcGISFeatureTable(long serviceLayerId, ArcGISFeatureLayerInfo layerInfo, List<Field> fields, GeometryType geometryType,
            SpatialReference spatialReference) {
        super(fields, geometryType, spatialReference);
        this.serviceLayerId = serviceLayerId;
        this.layerInfo = layerInfo;
    }

    /** Makes related queries through the relationship with that id fail (a service or geodatabase error); null: they answer again. */
    public static void setRelatedQueryError(Integer relationshipId) {
        failingRelationshipId = relationshipId;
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

    /**
     * The features related to feature through the parameters' relationship: those of the related table (of the same
     * source, found by its service layer id) whose key field in that relationship holds this feature's key field value.
     */
    public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
            RelatedQueryParameters parameters) {
        List<RelatedFeatureQueryResult> results = new ArrayList<>();
        RelationshipInfo mine = parameters.getRelationshipInfo();
        Integer failing = failingRelationshipId;
        if (failing != null && failing == mine.getId()) {
            return CompletedFuture.failed(new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                    "Unable to query related features of relationship " + mine.getId(), null, null));
        }
        ArcGISFeatureTable related = relatedTable(mine.getRelatedTableId());
        if (related != null) {
            Object key = feature.getAttributes().get(mine.getKeyField());
            for (RelationshipInfo theirs : related.getLayerInfo().getRelationshipInfos()) {
                if (theirs.getId() != mine.getId()) continue;
                List<Feature> features = new ArrayList<>();
                for (Feature f : related.select(new QueryParameters())) {
                    if (key != null && key.equals(f.getAttributes().get(theirs.getKeyField()))) features.add(f);
                }
                results.add(new RelatedFeatureQueryResult(features));
            }
        }
        return CompletedFuture.of(results);
    }

    /** The table of the same source with that service layer id; none here (a service's tables are not held). */
    ArcGISFeatureTable relatedTable(long serviceLayerId) {
        return null;
    }
}
