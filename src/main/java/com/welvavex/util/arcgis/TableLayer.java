/*
 * Adapts an ArcGIS runtime GeodatabaseFeatureTable to TableLayerBase. Most getters forward to the
 * table or its layer info. getServiceLayerName blocks until the table has finished loading.
 * queryFeature runs a synchronous query, by a where clause or by object id, and returns the first
 * feature found.
 */
package com.welvavex.util.arcgis;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.map.GeometryConverter;

import java.util.Iterator;

public class TableLayer extends TableLayerBase<GeodatabaseFeatureTable, Feature> {
    public TableLayer(final GeodatabaseFeatureTable geodatabaseTable) {
        super(geodatabaseTable);
    }

    /**
     * Runs as the table's done-loading listener. A load error is only logged. The waiting caller
     * is woken either way and then checks the table's load status.
     */
    private void notifyLoaded(final Object lock) {
        if (getGeodatabaseTable().getLoadError() != null) {
            AppLog.logFatal("Error loading geodatabase table" + getGeodatabaseTable().getTableName());
        }
        // notify needs the lock's monitor. The waiting thread releases that monitor inside wait,
        // so this block can only run once the caller is actually waiting.
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public String getDisplayFieldName() {
        return getGeodatabaseTable().getLayerInfo().getDisplayFieldName();
    }

    @Override
    public String getGeodatabasePath() {
        return getGeodatabaseTable().getGeodatabase().getPath();
    }

    @Override
    public Geometry.Type getGeometryType() {
        return GeometryConverter.toEsriGeometryType(getGeodatabaseTable().getGeometryType());
    }

    @Override
    public String getObjectIdField() {
        return getGeodatabaseTable().getObjectIdField();
    }

    @Override
    public long getServiceLayerId() {
        return getGeodatabaseTable().getLayerInfo().getServiceLayerId();
    }

    @Override
    public String getServiceLayerName() {
        // A table that is not yet loaded blocks here until its load ends. Only a loaded table
        // goes straight to its layer info; a table that failed to load gives null.
        if (!getGeodatabaseTable().getLoadStatus().equals(LoadStatus.LOADED)) {
            // A new lock for each call means concurrent callers only wake themselves.
            final Object lock = new Object();
            //noinspection SynchronizationOnLocalVariableOrMethodParameter
            synchronized (lock) {
                // The listener is added, and loading started, while the lock is held. notifyLoaded
                // cannot notify until the caller has released the lock in wait, so a fast load
                // cannot leave the caller waiting forever.
                getGeodatabaseTable().addDoneLoadingListener(
                    () -> notifyLoaded(lock));
                try {
                    getGeodatabaseTable().loadAsync();
                    // An interrupt ends the wait and restores the interrupt flag.
                    while (getGeodatabaseTable().getLoadStatus().equals(LoadStatus.NOT_LOADED)
                            || getGeodatabaseTable().getLoadStatus().equals(LoadStatus.LOADING)) {
                        // The loop re-checks the status after each wake. It stops once loading has
                        // ended, either loaded or failed, which also covers spurious wakeups.
                        lock.wait();
                    }
                } catch (final InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
            // Reached after a failed load or after an interrupt while the table was still loading;
            // either way the result is null.
            if (!getGeodatabaseTable().getLoadStatus().equals(LoadStatus.LOADED)) {
                return null;
            }
        }
        return getGeodatabaseTable().getLayerInfo().getServiceLayerName();
    }

    @Override
    public SpatialReference getSpatialReference() {
        return GeometryConverter.toSpatialReference(getGeodatabaseTable().getSpatialReference());
    }

    @Override
    public String getTableName() {
        return getGeodatabaseTable().getTableName();
    }

    @Override
    public Feature queryFeature(final long id, final String fieldName,
            final String fieldValue) throws Exception {
        final QueryParameters qp = new QueryParameters();

        // A field name and value take priority. The object id is used only when either one is null
        // or empty. Example: STATUS with O'Neil gives STATUS = 'O''Neil'.
        if (fieldName != null && !fieldName.isEmpty() && fieldValue != null
                && !fieldValue.isEmpty()) {
            qp.setWhereClause(fieldName + " = '" + fieldValue.replace("'", "''") + "'");
        } else {
            qp.getObjectIds().add(id);
        }
        // get() blocks until the async query completes. Its checked exceptions leave through the
        // declared throws Exception.
        final FeatureQueryResult results =
                getGeodatabaseTable().queryFeaturesAsync(qp).get();

        if (null == results) {
            AppLog.logFatal("Error querying features from geodatabase.");
            throw new Exception(
                    "Geodatabase query had no error but returned null result.");
        } else {
            Feature feature = null;

            final Iterator<Feature> iterator = results.iterator();
            // Only the first feature is returned; extras are logged, and no match returns null.
            if (iterator.hasNext()) {
                feature = iterator.next();
                if (iterator.hasNext()) {
                    // Calling getServiceLayerName for the log message may block if the table has
                    // not loaded.
                    AppLog.logError("Unexpected extra feature(s) returned from feature lookup by id on layer: " + getServiceLayerName() +
                            " id: " + id);
                }
            } else {
                AppLog.logInfo("Unexpected no feature(s) returned from feature lookup by id on layer: " + getServiceLayerName() +
                        " id: " + id);
            }
            return feature;
        }
    }
}
