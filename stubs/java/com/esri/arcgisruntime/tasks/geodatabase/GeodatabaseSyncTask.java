// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureServiceInfo;
import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.security.Credential;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates geodatabases from a sync-enabled feature service, talking to its REST address as a client does: it
 * loads the service's description ({url}?f=json: sync enabled, full extent, layers and tables), and its job asks the
 * service for a replica of those layers. Where no server answers, it fails to load with the reason.
 */
public class GeodatabaseSyncTask extends LoadableBase {
    private final String url;
    private Credential credential;
    private ArcGISFeatureServiceInfo featureServiceInfo;
    private final List<Long> layerIds = new ArrayList<>();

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
        try {
            JsonNode doc = readJson(url + "?f=json");
            Geometry extent = doc.hasNonNull("fullExtent") ? Geometry.fromJson(doc.get("fullExtent").toString()) : null;
            featureServiceInfo = new ArcGISFeatureServiceInfo(url, (Envelope) extent,
                    doc.path("syncEnabled").asBoolean(doc.path("capabilities").asText().contains("Sync")));
            for (JsonNode layer : doc.path("layers")) layerIds.add(layer.path("id").asLong());
            for (JsonNode table : doc.path("tables")) layerIds.add(table.path("id").asLong());
            return null;
        } catch (java.io.IOException | RuntimeException e) {
            return new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                    "Feature service " + url + " cannot be loaded: " + e.getMessage(), null, e);
        }
    }

    /** Known once loaded from the service; null before. */
    public ArcGISFeatureServiceInfo getFeatureServiceInfo() {
        return featureServiceInfo;
    }

    /** The extent given and all the service's layers and tables; fails unless the task is loaded. */
    public ListenableFuture<GenerateGeodatabaseParameters> createDefaultGenerateGeodatabaseParametersAsync(Envelope extent) {
        if (getLoadStatus() != LoadStatus.LOADED) {
            return CompletedFuture.failed(new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                    "The sync task of " + url + " is not loaded", null, getLoadError()));
        }
        GenerateGeodatabaseParameters parameters = new GenerateGeodatabaseParameters();
        parameters.setExtent(extent);
        parameters.layerIds.addAll(layerIds);
        return CompletedFuture.of(parameters);
    }

    public GenerateGeodatabaseJob generateGeodatabase(GenerateGeodatabaseParameters parameters, String path) {
        GenerateGeodatabaseJob job = new GenerateGeodatabaseJob(url, parameters, path);
        job.setCredential(credential);
        return job;
    }
}
