// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureServiceInfo;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.security.Credential;

/** Generates and syncs geodatabases with a feature service: it needs the server, so it fails to load. */
public class GeodatabaseSyncTask extends LoadableBase {
    private final String url;
    private Credential credential;

    public GeodatabaseSyncTask(String url) {
        this.url = url;
    }

    public String getUri() {
        return url;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    @Override
    protected ArcGISRuntimeException onLoad() {
        return notAvailable("Feature service " + url);
    }

    /** Known once loaded from the service; null before. */
    public ArcGISFeatureServiceInfo getFeatureServiceInfo() {
        return null;
    }

    public ListenableFuture<GenerateGeodatabaseParameters> createDefaultGenerateGeodatabaseParametersAsync(Envelope extent) {
        return CompletedFuture.failed(notAvailable("Feature service " + url));
    }

    public GenerateGeodatabaseJob generateGeodatabase(GenerateGeodatabaseParameters parameters, String path) {
        return new GenerateGeodatabaseJob(url, parameters, path);
    }
}
