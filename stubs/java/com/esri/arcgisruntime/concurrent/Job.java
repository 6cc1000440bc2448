// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * A long-running server job. A job that talks to its service (a geoprocessing job, a geodatabase generation)
 * does so over HTTP; any other started job ends FAILED with the reason. Done listeners run on the main looper.
 */
public abstract class Job {
    public enum Status { NOT_STARTED, STARTED, PAUSED, SUCCEEDED, FAILED, CANCELING }

    /** Runs r on the main looper (the looper of the moment: tests may replace it). */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private final String uri;
    private Status status = Status.NOT_STARTED;
    private ArcGISRuntimeException error;
    private Credential credential;
    private final List<Runnable> doneListeners = new ArrayList<>();
    private final List<Runnable> progressListeners = new ArrayList<>();

    protected Job(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public synchronized ArcGISRuntimeException getError() {
        return error;
    }

    public int getProgress() {
        return getStatus() == Status.SUCCEEDED || getStatus() == Status.FAILED ? 100 : 0;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public boolean start() {
        synchronized (this) {
            if (status != Status.NOT_STARTED) return false;
            status = Status.STARTED;
        }
        execute();
        return true;
    }

    /** The job's work once started; the stand-in has no server, so by default the job fails. */
    protected void execute() {
        finish(Status.FAILED, new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                "Job at " + uri + " needs its server, which the map engine stand-in does not have", null, null));
    }

    /** Ends the job (unless it has ended) and runs its progress and done listeners on the main looper. */
    protected void finish(Status end, ArcGISRuntimeException failure) {
        List<Runnable> done;
        synchronized (this) {
            if (status == Status.SUCCEEDED || status == Status.FAILED) return;
            status = end;
            error = failure;
            done = new ArrayList<>(doneListeners);
            done.addAll(0, progressListeners);
        }
        for (Runnable r : done) onMain(r);
    }

    public synchronized boolean cancel() {
        if (status == Status.SUCCEEDED || status == Status.FAILED) return false;
        status = Status.FAILED;
        return true;
    }

    public synchronized void addJobDoneListener(Runnable listener) {
        if (status == Status.SUCCEEDED || status == Status.FAILED) onMain(listener);
        else doneListeners.add(listener);
    }

    public synchronized void addProgressChangedListener(Runnable listener) {
        progressListeners.add(listener);
    }

    /** Null here: a job that talks to its service gives its own. */
    public Object getResult() {
        return null;
    }
}
