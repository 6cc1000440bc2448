/*
 * Runs a network isolation trace as an asynchronous ArcGIS geoprocessing job and turns its outputs
 * into map geometries and feature list items. doWork builds the inputs with
 * createGeoprocessingParameters: a "Flags" table holding the trace point, plus a "SkipLocations"
 * table when skip valves are given. It then starts the job and blocks until onJobDone stores the
 * job's result and error, and copies the job outputs into the task result. The overridden
 * extractGeometries and queryLayerFeatures each read one output parameter through
 * fetchOutputFeatures. Each asynchronous runtime call is made synchronous by pairing a
 * CountDownLatch with a Triple2 whose a and b fields carry the outcome back, so these methods
 * block the calling thread until each callback fires.
 */
package com.welvavex.unity.ws;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.FeatureSet;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingFeatures;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingJob;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameters;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingResult;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingTask;
import com.esri.core.geometry.Point;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.AndroidMapGeometry;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.map.GeometryConverter;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.map.MapUtils;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapService;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.task.BaseTask.TaskProgress;
import com.welvavex.util.android.task.IsolateNetworkTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;
import com.welvavex.util.arcgis.MapFeatureLookup;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class IsolationTraceTask extends BaseIsolateNetworkTask<GeoprocessingParameter> {

    public IsolationTraceTask(
            TaskResultStore<IsolateNetworkTaskResult> resultStore,
            SpatialReference targetSpatialRef, MapGeometry point,
            MapService mapService, MapGeometry[] skipValves) throws TaskCreateException {
        // The target spatial reference is converted through GeometryConverter before it reaches
        // the base class, which keeps the point, service and skip valve geometries as point,
        // mapService and skipValves.
        super(resultStore, GeometryConverter.toSpatialReference(targetSpatialRef), mapService, point, skipValves);
    }

    /**
     * Returns null if a feature add fails or a wait is interrupted; doWork turns a null into
     * ERROR_PERMANENT without starting a job.
     */
    private GeoprocessingParameters createGeoprocessingParameters() {
        AndroidMapGeometry point = (AndroidMapGeometry) this.point;
        FeatureCollectionTable featureTable = null;

        List<Field> fields = new ArrayList<>();
        // This single text field only gives both collection tables a schema; the features added
        // below set only their geometry.
        fields.add(Field.createString("Place", "Place Name", 50));

        // Create a FeatureCollectionTable and add a feature that already has a geometry.
        featureTable = new FeatureCollectionTable(fields, GeometryType.POINT, GeometryConverter.toArcGisSpatialReference(
                targetSpatialReference));
        Feature targetFeature = featureTable.createFeature();
        Point p = (Point) point.getGeometry();
        // The point is rebuilt from the core-geometry x and y and tagged with the trace point's
        // own ArcGIS spatial reference, not the table's target reference.
        targetFeature.setGeometry(new com.esri.arcgisruntime.geometry.Point(p.getX(), p.getY(), point.getArcGisSpatialReference()));
        // A latch of count one holds this thread until the add completes; recordFailure stores any
        // exception from the future in result.a, which is checked once the wait ends.
        CountDownLatch latch = new CountDownLatch(1);
        Triple2 result = new Triple2<Exception, Throwable, Object>();
        ListenableFuture<?> addFuture = featureTable.addFeatureAsync(targetFeature);
        addFuture.addDoneListener(() -> {
            recordFailure(addFuture, result);
            signalAddDone(latch, result);
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            AppLog.logFatalWithException("Error waiting to add isolation trace target feature to feature collection table parameter", e);
            // On interruption the parameters are abandoned and null is returned.
            return null;
        }
        if (result.a != null) {
            AppLog.logFatal("Error setting point parameter for isolation trace: " + ((Exception) result.a).getMessage());
            return null;
        }
        result.a = null;

        // Create an input parameter and set the features to the feature collection table containing the target feature.
        GeoprocessingFeatures geoprocessParam = new GeoprocessingFeatures(featureTable);
        Map<String, GeoprocessingParameter> inputParameters = new HashMap<>();
        // The map keys are the names of the geoprocessing service's input parameters.
        inputParameters.put("Flags", geoprocessParam);
        // If there are skip valves, add an input parameter
        if (skipValves != null && skipValves.length > 0) {
            FeatureCollectionTable skipValveTable = new FeatureCollectionTable(fields, GeometryType.POINT,
                    GeometryConverter.toArcGisSpatialReference(targetSpatialReference));
            List<Feature> skipValveFeatures = new ArrayList<>();
            for (MapGeometry skipValve : this.skipValves) {
                Feature skipValveFeature = skipValveTable.createFeature();
                // Each valve is projected into the trace point's spatial reference, and the
                // projected point's own reference is kept on the new feature.
                AndroidMapGeometry smg = (AndroidMapGeometry) GisFeatureLookup.getInstance().projectGeometry(skipValve,
                        this.point.getSpatialReference());
                com.esri.arcgisruntime.geometry.Point sp = (com.esri.arcgisruntime.geometry.Point) smg.resolveGeometry();
                skipValveFeature.setGeometry(new com.esri.arcgisruntime.geometry.Point(sp.getX(), sp.getY(), sp.getSpatialReference()));
                skipValveFeatures.add(skipValveFeature);
            }
            CountDownLatch skipLatch = new CountDownLatch(1);
            // All valves are added in one call and awaited with the same latch-and-holder pattern
            // as the target feature.
            ListenableFuture<?> skipFuture = skipValveTable.addFeaturesAsync(skipValveFeatures);
            skipFuture.addDoneListener(() -> {
                recordFailure(skipFuture, result);
                signalSkipAddDone(skipLatch, result);
            });
            try {
                skipLatch.await();
            } catch (InterruptedException e) {
                AppLog.logFatalWithException("Error waiting to add skip valve eatures to feature collection table parameter", e);
                return null;
            }
            if (result.a != null) {
                AppLog.logFatal("Error setting skip valves parameter for isolation trace: " + ((Exception) result.a).getMessage());
                return null;
            }
            // Reassigning the variable does not affect the "Flags" entry, which still holds the
            // earlier GeoprocessingFeatures object.
            geoprocessParam = new GeoprocessingFeatures(skipValveTable);
            inputParameters.put("SkipLocations", geoprocessParam);
        }

        // Indicate that the parameters' type is asynchronous submit,
        // and add the input parameters.
        GeoprocessingParameters taskParameters = new GeoprocessingParameters(
                GeoprocessingParameters.ExecutionType.ASYNCHRONOUS_SUBMIT);
        taskParameters.getInputs().putAll(inputParameters);

        return taskParameters;
    }

    /**
     * Returns the FeatureSet an output parameter already holds, or fetches it with
     * fetchOutputFeaturesAsync and waits. The result is null for non-feature parameters, for a
     * fetch error, for an interrupted wait (both holder fields are then still null) and when the
     * fetched value is null or not a FeatureSet.
     */
    private FeatureSet fetchOutputFeatures(GeoprocessingParameter value) {
        FeatureSet features = null;
        if (value instanceof GeoprocessingFeatures) {
            GeoprocessingFeatures ofs = (GeoprocessingFeatures) value;
            features = ofs.getFeatures();
            if (features == null) {
                // Await the asynchronous request.
                final CountDownLatch latch = new CountDownLatch(1);
                final Triple2<Object, Exception, Object> result = new Triple2<>();
                ListenableFuture<?> feature = ofs.fetchOutputFeaturesAsync();
                feature.addDoneListener(new Runnable() {
                    public void run() {
                        try {
                            // get() rethrows any fetch failure so that it lands in result.b;
                            // getFeatures is read again only after get succeeds.
                            feature.get();
                            result.a = ofs.getFeatures();
                            result.b = null;
                        } catch (Exception ex) {
                            result.b = ex;
                        } finally {
                            // Counting down in finally releases the waiting thread even when get
                            // throws.
                            latch.countDown();
                        }
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (result.b != null) {
                    AppLog.logFatal("Error retrieving output parameter features: " + result.b.getMessage());
                    return null;
                }
                if (result.a != null) {
                    if (result.a instanceof FeatureSet) {
                        features = (FeatureSet) result.a;
                    } else {
                        AppLog.logInfo("Attempting to cast result to AGSFeatureSet..." + result.a);
                    }
                }
            }
        } else {
            AppLog.logError("Don't know how to parse parameter: " + value);
        }
        return features;
    }

    /**
     * Opens the latch that the target-feature add waits on; once a count-one latch reaches zero,
     * further countDown calls have no effect.
     */
    private static void signalAddDone(CountDownLatch latch, Triple2<Object, Throwable, Object> result) {
        try {
            latch.countDown();
        } catch (Exception e) {
            result.a = e;
        } finally {
            latch.countDown();
        }
    }

    /**
     * Same role as signalAddDone, used for the skip valve add.
     */
    private static void signalSkipAddDone(CountDownLatch latch, Triple2<Object, Throwable, Object> result) {
        try {
            latch.countDown();
        } catch (Exception e) {
            result.a = e;
        } finally {
            latch.countDown();
        }
    }

    /**
     * get() on a completed future returns at once or throws; any exception, including a wrapped
     * add failure, goes into result.a, and success leaves result.a unchanged.
     */
    private static void recordFailure(ListenableFuture<?> future, Triple2<Object, Throwable, Object> result) {
        try {
            future.get();
        } catch (Exception e) {
            result.a = e;
        }
    }

    /**
     * Runs as the job-done listener. It maps the status to a label, publishes progress with a
     * value of 0 and a hidden cancel button, and logs the label. The finally block stores the job
     * error in b and the job result in a, then opens the latch, so doWork is released even if
     * publishing progress throws.
     */
    private void onJobDone(GeoprocessingJob job, Triple2<GeoprocessingResult, ArcGISRuntimeException, Object> result,
                           CountDownLatch latch) {
        try {
            String strStatus = null;
            Job.Status status = job.getStatus();
            if (status == Job.Status.FAILED) {
                strStatus = "Failed";
            } else if (status == Job.Status.NOT_STARTED) {
                strStatus = "Not Started";
            } else if (status == Job.Status.STARTED) {
                strStatus = "Started";
            } else if (status == Job.Status.SUCCEEDED) {
                strStatus = "Succeeded";
            } else if (status == Job.Status.PAUSED) {
                strStatus = "Paused";
            } else {
                // Any other status is shown with its enum name after "Unknown: ".
                strStatus = "Unknown: " + status;
            }

            TaskProgress progress = new TaskProgress("Isolate Network: " + strStatus,
                    0);
            progress.setCancelHidden(true);
            publishProgress(progress);
            AppLog.logInfo("Isolate network status: " + strStatus);
        } catch (Error e) {
            AppLog.logFatalWithException("Error in GeoprocessingJob", e);
        } finally {
            // doWork checks b and a separately: b decides FAILURE, while outputs are copied
            // whenever a is non-null.
            result.b = job.getError();
            result.a = job.getResult();
            latch.countDown();
        }
    }

    /**
     * Makes a shallow copy into a new HashMap, so keys and values are shared with the source. A
     * null source gives null rather than an empty map.
     */
    private static <KEY, VALUE> Map<KEY, VALUE> copyMap(Map<KEY, VALUE> sourceMap) {
        Map<KEY, VALUE> outputParams = null;
        if (sourceMap != null) {
            outputParams = new HashMap<>();
            for (Map.Entry<KEY, VALUE> e : sourceMap.entrySet()) {
                outputParams.put(e.getKey(), e.getValue());
            }
        }
        return outputParams;
    }

    /**
     * Wraps each feature geometry in iteration order. A null set gives null and an empty set gives
     * an empty list.
     */
    private ArrayList<MapGeometry> toMapGeometries(FeatureSet outFeatureSet) {
        ArrayList<MapGeometry> results = null;
        if (outFeatureSet != null) {
            Iterator<Feature> iterator = outFeatureSet.iterator();
            results = new ArrayList<>();
            while (iterator.hasNext()) {
                Feature feature = iterator.next();
                MapGeometry g1 = new AndroidMapGeometry(feature.getGeometry());
                results.add(g1);
            }
        }

        return results;
    }

    @Override
    protected ArrayList<MapGeometry> extractGeometries(GeoprocessingParameter outputParam) {
        // For example, an output set of three valve points yields three geometries; a failed fetch
        // yields null.
        FeatureSet outFeatureSet = fetchOutputFeatures(outputParam);

        ArrayList<MapGeometry> results = toMapGeometries(outFeatureSet);

        return results;
    }

    /**
     * Resolves trace output features to local records. It collects each output feature's key
     * attribute value, maps the string form of each key to that feature's geometry, looks the keys
     * up in the layer's tables through MapFeatureLookup, and merges the results with
     * collectGeometries. Returns null when the output features cannot be read or the lookup throws
     * a RuntimeException.
     */
    @Override
    protected ArrayList<FeatureListItem> queryLayerFeatures(MapLayer layer, Collection<TableLayerBase> tables,
                                                           GeoprocessingParameter outputParam, String keyAttributeName, Map<String,
            MapGeometry> geometryMap) {
        ArrayList<FeatureListItem> items = null;
        Map<String, Object> attributes = null;
        FeatureSet outFeatureSet = fetchOutputFeatures(outputParam);
        Set<Object> keys = null;
        Map<String, MapGeometry> keyGeometry = new HashMap<>();
        String layerKeyAttribute = keyAttributeName;

        if (outFeatureSet != null) {
            // Only the first table is inspected for field names; an empty collection makes next()
            // throw NoSuchElementException.
            GeodatabaseFeatureTable table = (GeodatabaseFeatureTable) tables.iterator().next()
                    .getGeodatabaseTable();
            // Get the field name used for the local database. It is possible it could be different than the service.
            for (Field field : table.getFields()) {
                // The match ignores case, so a service field "FACILITYID" against a local
                // "FacilityID" selects "FacilityID". With no match, the loop ends with the service
                // name restored.
                layerKeyAttribute = field.getName();
                if (layerKeyAttribute.equalsIgnoreCase(keyAttributeName)) {
                    AppLog.logInfo("Using local field name: " + layerKeyAttribute +
                            " for service field name: " + keyAttributeName);
                    break;
                } else {
                    layerKeyAttribute = keyAttributeName;
                }
            }

            Iterator<Feature> iterator = outFeatureSet.iterator();
            // The HashSet collapses duplicate key values, so the logged count is of distinct keys,
            // and keyGeometry keeps the last geometry seen for a repeated key.
            keys = new HashSet<>();

            while (iterator.hasNext()) {
                Feature feature = iterator.next();
                attributes = feature.getAttributes();
                keys.add(attributes.get(keyAttributeName));
                // String.valueOf turns a missing attribute into the text "null", so all features
                // lacking the key share one map entry.
                keyGeometry.put(String.valueOf(attributes.get(keyAttributeName)), new AndroidMapGeometry(feature.getGeometry()));
            }
            AppLog.logInfo("Output parameter feature count: " + keys.size());
        } else {
            AppLog.logFatal("Failed to extract features from output parameter.");
            return null; // No features
        }
        Map<String, FeatureListItem> foundItems = null;
        try {
            // The lookup runs in the session's current module, with the target spatial reference
            // passed along.
            foundItems = MapFeatureLookup.queryLayerFeatures(layer, tables,
                    keyAttributeName, keys, targetSpatialReference, State.getSession().getCurrentModuleId());
            AppLog.logInfo("Output parameter features found in offline cache: " + (
                    foundItems == null ? "null" : foundItems.size()));
            // collectGeometries receives the resolved local field name, while the lookup above
            // uses the service name.
            items = collectGeometries(geometryMap, layerKeyAttribute, keyGeometry, foundItems);
        } catch (RuntimeException e) {
            AppLog.logFatalWithException("Error loading features from geodatabase: " + e.getMessage(), e);
            return null;
        }
        return items;
    }

    @Override
    protected IsolateNetworkTaskResult doWork() {
        IsolateNetworkTaskResult result = null;
        final UserCredential credential = MapUtils.credentialForService(mapService);
        // The service's REST URL serves directly as the geoprocessing task endpoint.
        GeoprocessingTask isolationTraceTask = new GeoprocessingTask(mapService.getRestUrl());

        //         Initialize geoprocessing parameters
        GeoprocessingParameters taskParameters = null;
        taskParameters = createGeoprocessingParameters();

        // A null parameter set means an add failed or a wait was interrupted during setup; no job
        // is created in that case.
        if (taskParameters == null) {
            result = buildIsolationResult(ErrorStatus.ERROR_PERMANENT,
                    null);
        } else {
            final GeoprocessingJob job = isolationTraceTask.createJob(taskParameters);
            final CountDownLatch latch = new CountDownLatch(1);
            // The credential is attached before start so the job's requests are authenticated.
            job.setCredential(credential);
            Triple2<GeoprocessingResult, ArcGISRuntimeException, Object> arcgisResult = new Triple2<>();
            // The listener is registered before start so that it is in place when the job
            // finishes.
            job.addJobDoneListener(() -> onJobDone(job, arcgisResult, latch));
            // Status starts at SUCCESS and drops to FAILURE on a job error or an interrupted wait;
            // outputs are still passed on whenever a result exists.
            ErrorStatus status = ErrorStatus.SUCCESS;
            try {
                job.start();
                latch.await();
                if (arcgisResult.b != null) {
                    AppLog.logError("Isolate Network error" + arcgisResult.b.getMessage());
                    status = ErrorStatus.FAILURE;
                }
            } catch (InterruptedException e) {
                AppLog.logFatalWithException("Error waiting for isolation trace", e);
                status = ErrorStatus.FAILURE;
            }
            Map<String, GeoprocessingParameter> outputParams = null;
            if (arcgisResult.a != null) {
                outputParams = copyMap(arcgisResult.a.getOutputs());
            }
            result = buildIsolationResult(status,outputParams);
        }
        return result;
    }
}
