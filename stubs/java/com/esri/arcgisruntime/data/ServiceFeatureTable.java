// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.RestJson;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table of an online feature service layer, talking to its REST address as a client does: it loads the layer's
 * description (name, display field, geometry type, spatial reference, fields) from {uri}?f=json, and a query asks
 * {uri}/query (where clause, object ids, geometry and spatial relationship, out fields, out spatial reference) and
 * answers the features the service returns. Where no server answers, loading and queries fail with the reason.
 */
public class ServiceFeatureTable extends ArcGISFeatureTable {
    public enum FeatureRequestMode { MANUAL_CACHE, ON_INTERACTION_CACHE, ON_INTERACTION_NO_CACHE, UNDEFINED }

    public enum QueryFeatureFields { IDS_ONLY, LOAD_ALL, MINIMUM }

    private final String uri;
    private FeatureRequestMode featureRequestMode = FeatureRequestMode.ON_INTERACTION_CACHE;
    private Credential credential;
    private RequestConfiguration requestConfiguration;

    public ServiceFeatureTable(String uri) {
        super(serviceLayerId(uri), null, null, null, null);
        this.uri = uri;
    }

    private static long serviceLayerId(String uri) {
        try {
            return Long.parseLong(uri.substring(uri.lastIndexOf('/') + 1));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public String getUri() {
        return uri;
    }

    private GeometryType geometryType;
    private SpatialReference spatialReference;
    private com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo layerInfo;

    @Override
    protected ArcGISRuntimeException onLoad() {
        try {
            JsonNode doc = readJson(uri + "?f=json");
            GeometryType type = RestJson.geometryType(doc.path("geometryType").asText());
            geometryType = type == GeometryType.UNKNOWN ? null : type;
            spatialReference = RestJson.layerSpatialReference(doc);
            getFields().clear();
            getFields().addAll(RestJson.fields(doc.path("fields")));
            layerInfo = new com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo(getServiceLayerId(),
                    doc.path("name").asText(), doc.path("displayField").asText(), null);
            return null;
        } catch (java.io.IOException | RuntimeException e) {
            return new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                    "Feature service " + uri + " cannot be loaded: " + e.getMessage(), null, e);
        }
    }

    @Override
    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public GeometryType getGeometryType() {
        return geometryType;
    }

    @Override
    public boolean hasGeometry() {
        return geometryType != null;
    }

    @Override
    public com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo getLayerInfo() {
        return layerInfo;
    }

    public void setFeatureRequestMode(FeatureRequestMode featureRequestMode) {
        this.featureRequestMode = featureRequestMode;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }

    /** The fields the service's default answer holds (object id and display field). */
    @Override
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        return queryFeaturesAsync(query, QueryFeatureFields.MINIMUM);
    }

    /** The features {uri}/query answers, as features of this table (loaded first if it is not). */
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query, QueryFeatureFields fields) {
        CompletedFuture<FeatureQueryResult> future = new CompletedFuture<>();
        new Thread(() -> {
            try {
                if (getLoadStatus() != com.esri.arcgisruntime.loadable.LoadStatus.LOADED) loadAsync();
                if (getLoadError() != null) throw getLoadError();
                Map<String, String> form = new LinkedHashMap<>();
                form.put("f", "json");
                form.put("where", query.getWhereClause() == null || query.getWhereClause().trim().isEmpty() ? "1=1" : query.getWhereClause());
                if (!query.getObjectIds().isEmpty()) {
                    StringBuilder ids = new StringBuilder();
                    for (Long id : query.getObjectIds()) ids.append(ids.length() > 0 ? "," : "").append(id);
                    form.put("objectIds", ids.toString());
                }
                if (query.getGeometry() != null) {
                    form.put("geometry", query.getGeometry().toJson());
                    form.put("geometryType", RestJson.esriType(query.getGeometry().getGeometryType()));
                    form.put("spatialRel", RestJson.spatialRel(query.getSpatialRelationship()));
                }
                String oid = getObjectIdField() == null ? "" : getObjectIdField();
                form.put("outFields", fields == QueryFeatureFields.LOAD_ALL ? "*" : fields == QueryFeatureFields.IDS_ONLY
                        || layerInfo.getDisplayFieldName().isEmpty() ? oid : oid + "," + layerInfo.getDisplayFieldName());
                form.put("returnGeometry", String.valueOf(query.isReturnGeometry()));
                if (query.getOutSpatialReference() != null) {
                    form.put("outSR", RestJson.toJson(query.getOutSpatialReference()).toString());
                }
                if (query.getMaxFeatures() > 0) form.put("resultRecordCount", String.valueOf(query.getMaxFeatures()));
                RestJson.addToken(form, credential);
                future.complete(new FeatureQueryResult(RestJson.features(RestJson.post(uri + "/query", form), this)));
            } catch (java.io.IOException | RuntimeException e) {
                future.fail(e instanceof ArcGISRuntimeException ? e : new ArcGISRuntimeException(-1,
                        ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER, "Feature service " + uri + " query failed: " + e.getMessage(), null, e));
            }
        }, "ServiceFeatureTable").start();
        return future;
    }
}
