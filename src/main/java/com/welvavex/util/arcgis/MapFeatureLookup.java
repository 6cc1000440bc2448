/*
 * Runs queries against local geodatabase files and returns matching features keyed by string.
 * queryLayerFeatures filters one layer's tables by a list of field values. queryFeatures filters
 * by object ids that it groups by layer URL. To build the table set it resolves each map layer,
 * takes the cached geodatabase holders for the layer's service URL, picks the table for the layer
 * index and checks its geometry type. Both methods run a GeometryQueryTask synchronously, with
 * buildQuery overridden to add the filter. Both turn a failed result or a TaskCreateException into
 * a RuntimeException.
 */
package com.welvavex.util.arcgis;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.map.GeometryConverter;
import com.welvavex.unity.map.GeometryQueryTask;
import com.welvavex.unity.map.MapQueryTaskResult;
import com.welvavex.unity.map.MapUtils;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.util.android.task.TaskCreateException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Retrieves features from local geodatabases.
 */
public class MapFeatureLookup extends FeatureLookup {

    /**
     * Queries for all features matching given values for given field name in
     * given query layer.
     *
     * @param mapLayer      the layer to query for features
     * @param tables        the set of tables to query for features
     * @param fieldName     the name of field to query for
     * @param values        the values to query for
     * @param spatialRef    the spatial reference for the query
     * @param domainId      the domain ID of the requesting user's session
     * @return the feature list
     */
    public static Map<String, FeatureListItem> queryLayerFeatures(
            final MapLayer mapLayer,
            final Collection<TableLayerBase> tables, final String fieldName,
            final Set<?> values,
            final SpatialReference spatialRef,
            final long domainId) {

        // GeometryQueryTask takes layer-to-tables pairs, so the one layer and its tables are
        // wrapped in an insertion-ordered multimap that ignores a pair added twice.
        final Multimap<MapLayer, TableLayerBase> selectedLayerTables =
                LinkedHashMultimap.create();
        selectedLayerTables.putAll(mapLayer, tables);

        // Returning before any task is built also keeps the clause below well-formed. With no
        // values, deleting the last character would remove the "(" and leave "field IN )".
        if (values.isEmpty()) {
            return new LinkedHashMap<>();
        }

        try {

            // The anonymous subclass only changes buildQuery; the task's own logic does the rest
            // of the querying.
            final GeometryQueryTask getPoints = new GeometryQueryTask(
                    null, selectedLayerTables, Double.NaN, GeometryConverter.toArcGisSpatialReference(spatialRef),
                    null, false, domainId, null) {

                @Override
                protected QueryParameters buildQuery(
                        final TableLayerBase table, final String serviceUrl,
                        final SpatialReference spatialRef, final MapGeometry mapGeometry) {
                    // The cast assumes each table wraps a GeodatabaseFeatureTable. A table of
                    // another engine would throw ClassCastException here.
                    AppLog.logInfo("Configuring query for table: " + ((GeodatabaseFeatureTable) table.getGeodatabaseTable()).getTableName());
                    // Starts from the base query so its settings are kept, then narrows it with
                    // the where clause.
                    final QueryParameters query = super.buildQuery(table, serviceUrl, spatialRef, mapGeometry);
                    // This repeats the earlier emptiness check, which has already returned for an
                    // empty set.
                    if (!values.isEmpty()) {
                        // Example: field FACILITYID with values {12, "A'B"} gives FACILITYID IN
                        // (12,'A''B').
                        final StringBuilder whereClause = new StringBuilder(
                                fieldName + " IN (");

                        for (final Object value : values) {
                            // Numbers go in unquoted. Values that are neither Number nor String
                            // add nothing to the clause.
                            if (value instanceof Number) {
                                whereClause.append(value);
                                whereClause.append(",");
                            } else if (value instanceof String) {
                                whereClause.append("'");
                                // Each single quote is doubled, so a quote inside a value stays
                                // inside the SQL string literal.
                                whereClause
                                        .append(((String) value)
                                                .replace("'",
                                                        "''"));
                                whereClause.append("',");
                            }
                        }
                        // Drops the trailing comma left by the last appended value.
                        whereClause.deleteCharAt(whereClause.length() - 1);
                        whereClause.append(")");

                        AppLog.logInfo("GeodatabaseUtils.loadFeatures where clause: " + whereClause.toString());

                        query.setWhereClause(whereClause.toString());
                    }

                    return query;
                }
            };

            // TODO: Should running this synchronously, may block UI
            final MapQueryTaskResult result = getPoints
                    .runSynchronously();

            // On failure the error message is cast to int and used as a string resource id, and
            // the resolved text goes into the exception.
            if (result.isFailed()) {
                throw new RuntimeException(
                        "Error looking up assets from local database"
                                + Platform.getInstance().getStringById(
                                        (int) result.getErrorMessage()));
            } else {
                // On success the task's feature map is returned as is.
                return result.getFeatureListItems();
            }
        } catch (final TaskCreateException e) {
            // Rethrown unchecked, with the original exception kept as the cause.
            throw new RuntimeException(
                    "Error looking up assets from local database: "
                            + e.getMessage(), e);

        }
    }

    /**
     * Queries for all features matching given domain items.
     *
     * @param domainItems the domain items
     * @param mapSpatialReference the spatial reference of the map
     * @param geometryTypes the geometry types to include, or null for all
     * @param domainId    the domain ID of the requesting user's session
     * @param notifyUser  whether to notify the user
     * @return the feature list
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, FeatureListItem> queryFeatures(
            final Collection<? extends DomainItem> domainItems,
            final SpatialReference mapSpatialReference,
            final Set<Geometry.Type> geometryTypes,
            final long domainId, final boolean notifyUser) {
        // Construct a map of sets of the ObjectIds for each layer URL
        final Map<String, Set<String>> serviceObjectIds = new HashMap<>();
        // Groups object ids by layer URL, and each HashSet drops duplicates. Example: (urlA,"5"),
        // (urlA,"5"), (urlA,"7"), (urlB,"3") gives {urlA: {5, 7}, urlB: {3}}.
        for (final DomainItem domainItem : domainItems) {
            Set<String> objectIds = serviceObjectIds.get(domainItem.getLayerUrl());
            if (objectIds == null) {
                objectIds = new HashSet<>();
                serviceObjectIds.put(domainItem.getLayerUrl(), objectIds);
            }
            objectIds.add(domainItem.getObjectId());
        }
        final Multimap<MapLayer, TableLayerBase> selectedLayerTables =
                LinkedHashMultimap.create();
        final Map<TableLayerBase, Set<String>> geodatabaseFeatureTableObjectIds =
                new HashMap<>();
        for (final Map.Entry<String, Set<String>> serviceObj : serviceObjectIds.entrySet()) {
            // The URL is resolved within the given domain. A URL with no map layer is logged and
            // its ids are dropped.
            final MapLayer mapLayer = MapLayer.findByUrl(serviceObj.getKey(
            ), domainId
            );
            if (mapLayer == null) {
                AppLog.logFatal("Failed to find map layer with URL: " + serviceObj.getKey());
                continue;
            }
            // Only offline layers are queried; ids of online layers are ignored.
            if (mapLayer.isOnline()) {
                continue;
            }
            // The map layer's service URL, not the item's layer URL, is the key into the
            // geodatabase cache.
            final String url = mapLayer.getServiceUrl();

            // The type witness returns the holders as GeodatabaseWrapper. getTables opens the
            // URL's geodatabases on first request.
            final Collection<GeodatabaseWrapper> tables = GeodatabaseCache
                    .<Geodatabase, GeodatabaseFeatureTable, Feature, GeodatabaseWrapper>getInstance().getTables(url);
            if (tables.isEmpty()) {
                continue;
            } else {
                // One URL may map to several geodatabase files, and each can contribute its own
                // table for the layer index.
                for (final GeodatabaseWrapper table : tables) {
                    final int layerIndex = mapLayer.getLayerIndex();
                    // Null means this geodatabase has no table for the layer; it is logged and the
                    // next geodatabase is tried.
                    final TableLayerBase tableLayer = table.getTableByServiceLayerId(layerIndex);
                    if (tableLayer == null) {
                        AppLog.logFatal("Cannot find geodatabase table layer " +
                                layerIndex + " for " + mapLayer +
                                " on service " + url);
                        continue;
                    }
                    final GeodatabaseFeatureTable gdbFeatureTable = (GeodatabaseFeatureTable) tableLayer.getGeodatabaseTable(
                    );
                    // The table is loaded before its geometry type is read for the filter below.
                    MapUtils.loadSynchronously(
                            gdbFeatureTable);

                    // check for geometry type
                    if (geometryTypes != null && !geometryTypes.contains(
                            GeometryConverter.toEsriGeometryType(gdbFeatureTable.getGeometryType()))) {
                        // A null geometryTypes set means every geometry type is kept.
                        continue;
                    }

                    // Every table found for a URL joins the query under the same map layer.
                    selectedLayerTables.put(mapLayer, tableLayer);
                    // The map is keyed by this TableLayerBase instance, which does not override
                    // equals, so buildQuery finds ids only for the same instance. All tables of
                    // one URL share that URL's id set.
                    geodatabaseFeatureTableObjectIds.put(tableLayer, serviceObj.getValue());

                }
            }
        }

        // With no usable table, an empty map is returned and no task is run.
        if (!selectedLayerTables.isEmpty()) {

            try {
                final GeometryQueryTask getPoints = new GeometryQueryTask(
                        null, selectedLayerTables, Double.NaN, GeometryConverter.toArcGisSpatialReference(mapSpatialReference),
                        null, false, domainId, null) {

                    @Override
                    protected QueryParameters buildQuery(
                            final TableLayerBase table, final String serviceUrl,
                            final SpatialReference spatialRef, final MapGeometry mapGeometry) {
                        AppLog.logInfo("Configuring query for table: " + ((GeodatabaseFeatureTable) table.getGeodatabaseTable()).getTableName());
                        final QueryParameters query = super.buildQuery(table, serviceUrl, spatialRef, mapGeometry);
                        // Gets the object ids recorded for the very table being queried.
                        final Set<String> objectIds = geodatabaseFeatureTableObjectIds.get(table);
                        // The array is sized to the set and every slot is filled. A null id
                        // becomes -1, so {"5", null} gives [5, -1]. A non-numeric id makes
                        // Long.parseLong throw NumberFormatException out of the query.
                        final Long[] objectIdsLongArray = new Long[objectIds.size()];
                        int i = 0;
                        for (final String objectId : objectIds) {
                            if (objectId != null) {
                                objectIdsLongArray[i] = Long.parseLong(objectId);
                                i++;
                            } else {
                                objectIdsLongArray[i] = (long) -1;
                                i++;
                            }
                        }
                        // The ids are added to the query's object id list, which limits the
                        // results to those features.
                        query.getObjectIds()
                                .addAll(Arrays.asList(objectIdsLongArray));

                        return query;
                    }
                };

                // TODO: Should running this synchronously, may block UI
                final MapQueryTaskResult result = getPoints
                        .runSynchronously();

                // A failure is reported the same way as in queryLayerFeatures, through the error
                // message used as a string resource id.
                if (result.isFailed()) {
                    throw new RuntimeException(
                            "Error looking up assets from local database"
                                    + Platform.getInstance().getStringById(
                                            (int) result.getErrorMessage()));
                } else {
                    return result.getFeatureListItems();
                }
            } catch (final TaskCreateException e) {
                throw new RuntimeException(
                        "Error looking up assets from local database: "
                                + e.getMessage(), e);
            }
        } else {
            // Also reached when no domain item maps to an offline table that passes the geometry
            // filter.
            return new LinkedHashMap<>();
        }
    }
}
