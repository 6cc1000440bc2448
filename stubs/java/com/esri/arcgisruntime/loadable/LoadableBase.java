// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.loadable;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading of the stand-in's loadables: {@link #onLoad()} decides at once (null: LOADED, an error:
 * FAILED_TO_LOAD); the done listeners then run on the main looper, also those added later.
 */
public abstract class LoadableBase implements Loadable {
    /** Runs r on the main looper (the looper of the moment: tests may replace it). */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private ArcGISRuntimeException loadError;
    private final List<Runnable> doneListeners = new ArrayList<>();

    /** Loads what the stand-in can load; returns the error when it cannot, null when loaded. */
    protected abstract ArcGISRuntimeException onLoad();

    /** An error for what needs a server or a file format the stand-in cannot read. */
    protected static ArcGISRuntimeException notAvailable(String what) {
        return new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                what + " cannot be loaded by the map engine stand-in", null, null);
    }

    /** A JSON document of an ArcGIS REST address (portal or service), read as a client does; its error document fails too. */
    protected static com.fasterxml.jackson.databind.JsonNode readJson(String url) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(30000);
        try (java.io.InputStream in = http.getInputStream()) {
            com.fasterxml.jackson.databind.JsonNode doc = new com.fasterxml.jackson.databind.ObjectMapper().readTree(in);
            if (doc == null || doc.has("error")) throw new java.io.IOException(url + ": " + doc);
            return doc;
        } finally {
            http.disconnect();
        }
    }

    @Override
    public synchronized LoadStatus getLoadStatus() {
        return loadStatus;
    }

    @Override
    public synchronized ArcGISRuntimeException getLoadError() {
        return loadError;
    }

    @Override
    public void loadAsync() {
        synchronized (this) {
            if (loadStatus != LoadStatus.NOT_LOADED) return;
        }
        runLoad();
    }

    @Override
    public void retryLoadAsync() {
        synchronized (this) {
            if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.LOADING) return;
        }
        runLoad();
    }

    private void runLoad() {
        setStatus(LoadStatus.LOADING, null);
        ArcGISRuntimeException error;
        try {
            error = onLoad();
        } catch (RuntimeException e) {
            error = e instanceof ArcGISRuntimeException ? (ArcGISRuntimeException) e
                    : new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, e.getMessage(), null, e);
        }
        setStatus(error == null ? LoadStatus.LOADED : LoadStatus.FAILED_TO_LOAD, error);
        List<Runnable> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(doneListeners);
            doneListeners.clear();
        }
        for (Runnable r : toRun) onMain(r);
    }

    private synchronized void setStatus(LoadStatus status, ArcGISRuntimeException error) {
        loadStatus = status;
        loadError = error;
    }


    @Override
    public void addDoneLoadingListener(Runnable listener) {
        synchronized (this) {
            if (loadStatus != LoadStatus.LOADED && loadStatus != LoadStatus.FAILED_TO_LOAD) {
                doneListeners.add(listener);
                return;
            }
        }
        onMain(listener);
    }
}
