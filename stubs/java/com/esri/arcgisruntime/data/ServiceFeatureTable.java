// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/** A table of an online feature service layer: it needs the server, so it fails to load and to query. */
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

    @Override
    protected ArcGISRuntimeException onLoad() {
        return notAvailable("Feature service " + uri);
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
