/*
 * Links replica records to map features in both directions. search runs free text through every
 * table of every downloaded replica and collects matches into one list, checking the task's cancel
 * flag between replicas and between tables. findReplicaItems matches given features to records and
 * fills one feature-to-record map. ReplicaListItems are matched by id in their own table; other
 * features are matched by property values on the GIS columns that ReplicaTableMetaData names.
 * findFeature goes the other way, querying map layers for a feature that matches a record. If none
 * matches, it climbs to the record's parents.
 */
package com.welvavex.unity.util;

import android.database.Cursor;

import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.db.CollectionAccumulator;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.ReplicaListItem;
import com.welvavex.unity.map.FieldValueQuery;
import com.welvavex.unity.map.MapFeatureTaskResult;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches for replica items.
 */
public class ReplicaSearch
{

    /**
     * Returns null, not an empty list, when the text is null or shorter than 3 characters, or when
     * the task is cancelled. Example: "ab" gives null; "abc" searches.
     */
    public static List<FeatureListItem> search(final ReplicaSearchQueue.ReplicaSearchTask task)
    {
        String text = task.getText();
        if(text == null || text.length() < 3)
        {
            return null;
        }

        final List<FeatureListItem> matches = new ArrayList<FeatureListItem>();

        Map<Artifact, File> artifacts = findReplicaArtifacts();
        String artifactsPath = getArtifactsPath();
        for (Map.Entry<Artifact, File> replica : artifacts.entrySet()) {
            if (task.isCancelled()) break;
            AppLog.logInfo("Searching for replica items in replica: " + replica.getKey());
            // Each replica is located by the shared artifacts path plus the artifact name and the
            // name of its latest downloaded file.
            ReplicaDetails replicaDetails = new ReplicaDetails(artifactsPath, replica.getKey().getName(), replica.getValue().getName());
            // Ignores the list it is handed and adds each item straight to the shared matches
            // list, wrapped in a ReplicaListItem with a null second argument.
            CollectionAccumulator<ReplicaItem, List<ReplicaItem>> accumulator = new CollectionAccumulator<ReplicaItem, List<ReplicaItem>>()
            {
                @Override
                public void addItem(List<ReplicaItem> replicaItems, ReplicaItem item)
                {
                    matches.add(new ReplicaListItem(item, null));
                }
            };
            // The same limit is passed to each table's lookup, so it does not cap the combined
            // list.
            final int limit = 1000;
            for (ReplicaTableDetails tableDetails : replicaDetails.findTables()) {
                if(task.isCancelled()) break;
                ReplicaItem.findWithAncestorText(tableDetails, null, text, accumulator, limit);
            }
        }
        // Even when cancelled after the last table, the partial list is dropped and null is
        // returned.
        if(task.isCancelled())
            return null;
        return matches;
    }

    /**
     * Find a feature that matches the replica item. If a feature cannot be found, checks parent replica record for
     * matches.
     *
     * @param replicaItem The replica record for which to find a matching feature.
     * @return The feature.
     */
    public static FeatureDetail findFeature(ReplicaItem replicaItem, long moduleId, SpatialReference srs)
    {
        // A new cache for each call, so layer lookups are shared only along one record's parent
        // chain.
        return findFeatureInParents(replicaItem, moduleId, srs, new HashMap<String, Set<MapLayerSelection>>());
    }

    /**
     * Tries the table's metadata entries in order; the first entry with a non-null column value
     * and a non-empty, error-free query result wins. The recursion ends when findParent returns
     * null.
     */
    private static FeatureDetail findFeatureInParents(ReplicaItem replicaItem, long moduleId, SpatialReference srs,
                                                      Map<String, Set<MapLayerSelection>> fieldToMapLayersMap)
    {
        if (replicaItem == null) return null;

        AppLog.logInfo("Find feature for replica item: " + replicaItem);

        List<ReplicaTableMetaData> replicaMetas = ReplicaTableMetaData.findForTable(replicaItem.getTableDetails());
        for (ReplicaTableMetaData meta : replicaMetas) {
            String value = replicaItem.getStringPropertyWithKey(meta.getGisColumn());
            if (value != null) {
                String gisFieldName = meta.getGisFieldName();
                // Keyed by GIS field name alone, because moduleId stays fixed through the
                // recursion. Example: a child and its parent that both map field "X" share one
                // layer lookup.
                Set<MapLayerSelection> mapLayers = fieldToMapLayersMap.get(gisFieldName);
                if (null == mapLayers) {
                    mapLayers = MapLayerSelection.findAssetMapLayerSelectionsWithFieldForModule(gisFieldName, moduleId);
                    fieldToMapLayersMap.put(gisFieldName, mapLayers);
                }
                FieldValueQuery query = new FieldValueQuery<>(mapLayers, srs, gisFieldName, value);
                MapFeatureTaskResult taskResult = (MapFeatureTaskResult) query.runSynchronously();
                // An error or an empty result moves on to the next metadata entry instead of
                // failing.
                if (taskResult.hasErrors() || taskResult.getFeatures() == null || taskResult.getFeatures().isEmpty()) {
                    continue;
                }
                // For now use first feature in result list.
                return taskResult.getFeatures().iterator().next();
            }
        }
        // Check if parent exists.
        ReplicaItem parentItem = replicaItem.findParent();
        return findFeatureInParents(parentItem, moduleId, srs, fieldToMapLayersMap);
    }

    /**
     * Collects the features' values for the metadata's GIS field and looks them all up in one
     * query on that table and column. Each returned row puts a feature and its record into
     * replicaRecords, which is changed in place and returned.
     */
    private static Map<FeatureListItem, ReplicaItem> matchReplicaRecords(ReplicaDetails replicaDetails,
                                      final Map<FeatureListItem, ReplicaItem> replicaRecords,
                                      final ReplicaTableMetaData replicaTableMetaData,
                                      Collection<FeatureListItem> features)
    {

        long startTime = System.currentTimeMillis();
        AppLog.logInfo("Searching for replica items in replica: " + replicaDetails + " " + replicaTableMetaData);

        final Set<String> values = new HashSet<String>();
        final Map<String, FeatureListItem> featuresMap = new HashMap<String, FeatureListItem>();
        final String columnName = replicaTableMetaData.getGisColumn();
        final String gisFieldName = replicaTableMetaData.getGisFieldName();

        // Values are made into strings with String.valueOf, so a numeric property 42 is matched by
        // the replica text "42". When two features share a value, featuresMap keeps the later one
        // and logs it; the values set holds it once.
        for (FeatureListItem feature : features) {
            Object oVal = feature.getProperties().get(gisFieldName);
            if (oVal != null) {
                String value = String.valueOf(oVal);
                values.add(value);
                if (featuresMap.put(value, feature) != null) {
                    AppLog.logError("More that one feature had the same value for property: " + columnName + " value: " + value);
                }
            }
        }

        KeyedCollector<String, ReplicaItem> keyedCollector = new KeyedCollector<String, ReplicaItem>() {
            @Override
            public void put(ReplicaItem replicaItem, Cursor cursor, Map params) {
                String replicaValue = null;
                // When the column is missing, replicaValue stays null and finds no feature, since
                // null property values were never added, so the row ends in the fatal log below.
                int index = cursor.getColumnIndex(columnName);
                if(index != -1) replicaValue = cursor.getString(index);
                else AppLog.logFatal("Column doesn't exist in replica table: " + replicaTableMetaData.getGisColumn());

                FeatureListItem feature = featuresMap.get(replicaValue);
                // Case-insensitive linear scan unless the metadata says case-sensitive; a null
                // flag counts as not case-sensitive. Example: feature "AB12" and row "ab12" miss
                // the exact lookup, and the scan finds "AB12".
                if (feature == null && replicaValue != null && !Boolean.TRUE.equals(replicaTableMetaData.getCaseSensitive())) {
                    for (Map.Entry<String, FeatureListItem> entry : featuresMap.entrySet()) {
                        if (entry.getKey().equalsIgnoreCase(replicaValue)) {
                            feature = entry.getValue();
                            break;
                        }
                    }
                }
                if (feature != null) {
                    // A later row for the same feature replaces the earlier record; the
                    // replacement is logged.
                    ReplicaItem replacedReplicaItem = replicaRecords.put(feature, replicaItem);
                    if (replacedReplicaItem != null) {
                        AppLog.logFatal("Multiple replica records found for feature with replica key: " + replicaValue);
                    }
                } else {
                    AppLog.logFatal("We just did a lookup for records based on provided features, " +
                            "but now we can't find the feature? Value: " + replicaValue);
                }
            }

            @Override
            public String getKey(ReplicaItem item) {
                return null;
            }
        };
        ReplicaTableDetails tableDetails = new ReplicaTableDetails(replicaDetails, replicaTableMetaData.getTableName());
        ReplicaItem.findByValues(tableDetails,
                values.toArray(new String[values.size()]),
                replicaTableMetaData.getGisColumn(), keyedCollector,
                true,
                replicaTableMetaData.getCaseSensitive());

        long endTime = System.currentTimeMillis();
        AppLog.logInfo("Searching for replica items in replica complete. elapsed: " + (endTime - startTime) + "ms ");
        return replicaRecords;
    }

    /**
     * Applies every metadata entry of every replica to the same features. A feature matched by
     * several tables keeps the record from the last match, because put replaces.
     */
    private static Map<FeatureListItem, ReplicaItem> matchAllReplicaRecords(final Map<FeatureListItem, ReplicaItem> replicaRecords, Collection<FeatureListItem> features) {
        Map<Artifact, File> artifactReplicas = findReplicaArtifacts();
        String artifactsPath = getArtifactsPath();
        for (Map.Entry<Artifact, File> artifactReplica : artifactReplicas.entrySet()) {
            AppLog.logInfo("Searching for replica items in replica: " + artifactReplica.getKey());
            ReplicaDetails replicaDetails = new ReplicaDetails(artifactsPath, artifactReplica.getKey().getName(), artifactReplica.getValue().getName());
            List<ReplicaTableMetaData> replicaTableMetas = ReplicaTableMetaData.findAll(replicaDetails);
            for(ReplicaTableMetaData replicaTableMetaData: replicaTableMetas)
            {
                matchReplicaRecords(replicaDetails, replicaRecords, replicaTableMetaData, features);
            }
        }
        return replicaRecords;
    }

    /**
     * Child matching runs first, then the other features; both fill the same map.
     */
    public static Map<FeatureListItem, ReplicaItem> findReplicaItems(Collection<FeatureListItem> features) {
        Map<FeatureListItem, ReplicaItem> replicaRecords = new HashMap<FeatureListItem, ReplicaItem>();
        // LinkedHashMultimap keeps tables in first-seen order and stores a repeated table-and-item
        // pair once.
        Multimap<ReplicaTableDetails, ReplicaListItem> childReplicaItems = LinkedHashMultimap.create();
        Set<FeatureListItem> otherFeatures = new HashSet<FeatureListItem>();
        for (FeatureListItem feature : features) {
            if(feature instanceof ReplicaListItem){
                ReplicaListItem listItem = (ReplicaListItem) feature;
                childReplicaItems.put(listItem.getReplicaItem().getTableDetails(), listItem);
            } else {
                otherFeatures.add(feature);
            }
        }

        matchChildReplicaRecords(replicaRecords, childReplicaItems);

        matchAllReplicaRecords(replicaRecords, otherFeatures);

        AppLog.logInfo("Found replica items: " + replicaRecords.size());

        return replicaRecords;
    }

    private static void matchChildReplicaRecords(final Map<FeatureListItem, ReplicaItem> replicaRecords,
                                                              Multimap<ReplicaTableDetails, ReplicaListItem> replicaItems) {
        AppLog.logInfo("Searching for replica items which have children: " + replicaItems.size());
        // Shared across tables and filled before each table's query. In put, a returned record
        // finds its list item only if it equals the record stored here.
        final Map<ReplicaItem, FeatureListItem> replicaFeatures = new HashMap<ReplicaItem, FeatureListItem>();

        KeyedCollector<String, ReplicaItem> keyedCollector = new KeyedCollector<String, ReplicaItem>() {
            @Override
            public void put(ReplicaItem replicaItem, Cursor cursor, Map params) {
                FeatureListItem feature = replicaFeatures.get(replicaItem);
                if (feature != null) {
                    ReplicaItem replacedReplicaItem = replicaRecords.put(feature, replicaItem);
                    if (replacedReplicaItem != null) {
                        AppLog.logFatal("Multiple replica records found for replica item: " + replicaItem);
                    }
                } else {
                    AppLog.logFatal("We just did a lookup for records based on provided replica item, " +
                            "but now we can't find the replica item? Value: " + replicaItem);
                }
            }

            @Override
            public String getKey(ReplicaItem item) {
                return null;
            }
        };
        // One query per table on the "id" column, always case-sensitive.
        for(ReplicaTableDetails tableDetails: replicaItems.keySet()) {
            Set<String> values = new HashSet<String>();
            for (ReplicaListItem item : replicaItems.get(tableDetails)) {
                replicaFeatures.put(item.getReplicaItem(), item);
                values.add(item.getReplicaItem().getId());
            }

            ReplicaItem.findByValues(tableDetails,
                    values.toArray(new String[values.size()]),
                    "id", keyedCollector,
                    true,
                    Boolean.TRUE);
        }
    }

    /**
     * Ensures exactly one slash before "artifacts/". Example: "x" and "x/" both become
     * "x/artifacts/".
     */
    static String getArtifactsPath()
    {
        StringBuilder url = new StringBuilder(State.getSession().getArtifactsUrl(null));
        if (!url.toString().endsWith("/"))
        {
            url.append("/");
        }
        url.append("artifacts/");
        return url.toString();
    }

    /**
     * Keeps only the first artifact for each name, and later ones with that name are skipped even
     * when the first has no file. Artifacts with no downloaded file are logged and left out, and a
     * HashMap gives no set iteration order.
     */
    private static Map<Artifact, File> findReplicaArtifacts() {
        List<Artifact> artifacts = Artifact.findByType(ArtifactType.Type.Replica);
        Map<Artifact, File> replicaArtifacts = new HashMap<Artifact, File>();
        Set<String> addedFiles = new HashSet<String>();
        for (Artifact artifact : artifacts) {
            if (addedFiles.contains(artifact.getName())) {
                continue;
            }
            addedFiles.add(artifact.getName());
            File replicaFile = Artifact.getLatestFile(artifact.getArtifactType().getDir(), artifact.getFileNameRegex());
            if (replicaFile != null) {
                AppLog.logInfo("Found replica: " + replicaFile.getName());
                replicaArtifacts.put(artifact, replicaFile);
            } else {
                AppLog.logError("No Replica downloaded for artifact: " + artifact.getName());
            }
        }
        return replicaArtifacts;
    }
}
