// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * A table of an online feature service layer: it loads the layer's description (name, display field, geometry type)
 * from its REST address ({uri}?f=json) where a server answers; queries need the server's features, so they fail.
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
    private com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo layerInfo;

    @Override
    protected ArcGISRuntimeException onLoad() {
        try {
            com.fasterxml.jackson.databind.JsonNode doc = readJson(uri + "?f=json");
            switch (doc.path("geometryType").asText()) {
                case "esriGeometryPoint": geometryType = GeometryType.POINT; break;
                case "esriGeometryMultipoint": geometryType = GeometryType.MULTIPOINT; break;
                case "esriGeometryPolyline": geometryType = GeometryType.POLYLINE; break;
                case "esriGeometryPolygon": geometryType = GeometryType.POLYGON; break;
                default: geometryType = null;
            }
            layerInfo = new com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo(getServiceLayerId(),
                    doc.path("name").asText(), doc.path("displayField").asText(), null);
            return null;
        } catch (java.io.IOException | RuntimeException e) {
            return notAvailable("Feature service " + uri);
        }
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

    @Override
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        return CompletedFuture.failed(notAvailable("Feature service " + uri));
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query, QueryFeatureFields fields) {
        return queryFeaturesAsync(query);
    }
}
