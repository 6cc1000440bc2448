package com.welvavex.unity.model.common;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.ValueCache;
import com.welvavex.unity.db.config.sql.MapLayerSelectionTable;
import com.welvavex.unity.db.config.sql.MapLayerTable;
import com.welvavex.unity.json.arcgis.ExtentJson;
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.model.work.Sequence;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Bean that represents a selection of map layers for a source.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLayerSelection extends AbstractModel implements IJsonObject {

    /**
     * Default recorder type
     */
    public static final String RECORDER_TYPE_DEFAULT = "Default";

    /**
     * Real recorder type
     */
    public static final String RECORDER_TYPE_REAL = "Real";

    /**
     * Virtual recorder type
     */
    public static final String RECORDER_TYPE_VIRTUAL = "Virtual";

    /**
     * Annotation for recorder types
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RecorderType {
    }

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 3017206379053183065L;

    /**
     * Factory that instantiates the type of object that should be returned when MapLayerSelection.create() is called.
     */
    private static Factory factory;

    /**
     * Cache of the legacy work order selection per module id. It takes the first WorkOrderDetail
     * selection the session returns for the module and deep loads it before handing it out.
     */
    private static final ValueCache<Long, MapLayerSelection> legacyModuleWorkOrderMapLayerSelection =
            new ValueCache<Long, MapLayerSelection>() {
                @Override
                protected MapLayerSelection create(final Long moduleId) {
                    final MapLayerSelection selection;
                    final Set<MapLayerSelection> legacyWorkOrderLayerSelections = State.getSession().getMapLayerSelections(
                            moduleId, MapLayer.MapLayerType.WorkOrderDetail, true);
                    if (!legacyWorkOrderLayerSelections.isEmpty()) {
                        selection = legacyWorkOrderLayerSelections.iterator().next();
                        if (selection != null) {
                            // Deep load swaps the id-only map layer for the fully loaded one, so
                            // callers get a layer with its sort order and type filled in.
                            deepLoadMapLayerSelections(false, Collections.singleton(selection));
                        } else {
                            AppLog.logFatal("MapLayerSelection is null for legacy Work Order and module id: " + moduleId);
                        }
                    } else {
                        // No WorkOrderDetail selection exists for the module, so the user is told
                        // and null is returned.
                        AppLog.logFatalToUser("Failed to find work order map layer");
                        selection = null;
                    }
                    return selection;
                }
            };

    /**
     * Cache of selections keyed by (form definition id, module id); the third slot of the key is
     * unused.
     */
    private static final ValueCache<Triple2<Long, Long, Void>, MapLayerSelection> formDefinitionMapLayerSelection = new ValueCache<Triple2<Long,
            Long, Void>, MapLayerSelection>() {
        @Override
        protected MapLayerSelection create(final Triple2<Long, Long, Void> triplet) {
            MapLayerSelection selection = null;
            // The form definition id is used directly as the key into mapLayersById. If no layer
            // has that id, null is returned without logging.
            final MapLayer formDefinitionLayer = FormDefinitionStore.mapLayersById.get(triplet.a);
            if (formDefinitionLayer != null) {
                selection = findByMapLayerIdAndModuleId(formDefinitionLayer.getId(), triplet.b);
                if (selection != null) {
                    deepLoadMapLayerSelections(false, Collections.singleton(selection));
                } else {
                    AppLog.logFatal("MapLayerSelection is null for form definition: " + triplet.a + " and module id: "
                            + triplet.b);
                }
            }

            return selection;
        }
    };

    /**
     * The application id.
     */
    private long applicationId;

    private boolean childAsset;

    /**
     * Download interval for the layer selection
     */
    private long downloadInterval;

    /**
     * Json representation of the extent
     */
    private String extentJson;

    /**
     * Layer definition json representation
     */
    private String layerDefinitionJson;

    /**
     * The opacity of the layer.
     */
    private Float opacity;

    /**
     * The map layer.
     */
    protected MapLayer mapLayer;

    /**
     * Flag to indicate whether this map layer is selected for the source.
     */
    private boolean selected;

    /**
     * Flag to indicate whether this map layer is searchable.
     */
    private boolean searchable;

    /**
     * Flag to indicate whether this map layer is selected for search.
     */
    private boolean searchSelected;

    /**
     * Popup info json
     */
    protected String popupInfoJson;

    private String recorderType;

    private FeatureLayerDefinitionJson layerDefinition = null;

    private transient ExtentJson extent;


    /**
     * @return a new MapLayerSelection
     */
    public static MapLayerSelection create() {
        // The factory must be set through setFactory before the first call. Subclasses supply
        // their own type this way.
        return factory.create();
    }

    /**
     * Provides a deep load of map layer selections
     *
     * @param useMaster
     *            whether to load the map layers from the master database
     * @param modSelectors
     *            map layer selections to deep load
     */
    public static Set<MapLayerSelection> deepLoadMapLayerSelections(final boolean useMaster,
            final Collection<MapLayerSelection> modSelectors) {
        // Every input selection must already have a map layer, at least an id-only one, because
        // its id is read here.
        final Set<Long> mapLayerIds = new HashSet<Long>();

        for (final MapLayerSelection mls : modSelectors) {
            mapLayerIds.add(mls.getMapLayer().getId());
        }

        final Map<MapLayer, MapLayer> layers = FormDefinitionStore.findMapLayersByIds(useMaster, mapLayerIds);

        // Orders by the layer's sort order and then by selection id. Two selections with equal
        // sort order and equal id compare as 0, so the TreeSet keeps only the first of them.
        final Set<MapLayerSelection> sortedMapLayerSelections = new TreeSet<MapLayerSelection>(new Comparator<MapLayerSelection>() {
            @Override
            public int compare(final MapLayerSelection o1, final MapLayerSelection o2) {
                int compare = 1;
                // Compare map layer selection objects
                if (o2 == null) {
                    // null sorts as the smallest value
                    return 1;
                }
                if (o1 == null) {
                    // null sorts as the smallest value
                    return -1;
                }

                // sort on sort order and then id
                if (o1.getMapLayer().getSortOrder() < o2.getMapLayer().getSortOrder()) {
                    compare = -1;
                } else if (o1.getMapLayer().getSortOrder() == o2.getMapLayer().getSortOrder()) {
                    compare = 0;
                }

                if (compare == 0) {
                    compare = o1.getId().compareTo(o2.getId());
                }

                return compare;
            }
        });

        for (final MapLayerSelection modSel : modSelectors) {
            // The loaded layer must be set before the add, because the comparator reads the
            // layer's sort order while the TreeSet inserts.
            modSel.setMapLayer(layers.get(modSel.getMapLayer()));
            sortedMapLayerSelections.add(modSel);
        }

        return sortedMapLayerSelections;
    }

    /**
     * @param fieldName
     * @param moduleId
     * @return the map layer selections with a layer containing the field name specified for the given app id
     */
    public static Set<MapLayerSelection> findAssetMapLayerSelectionsWithFieldForModule(final String fieldName, final long moduleId) {
        final StringBuilder sql = new StringBuilder("select distinct mls.* FROM featureLayerDefinition fld\n"
                + " inner join fieldDefinition fd\n  on fd.featureLayerUrl = fld.featureLayerUrl\n"
                + " inner join mapservice ms\n  on fld.featurelayerurl like ms.resturl || '%'\n"
                + " inner join mapLayer ml\n  on ml.mapService = ms._id AND fld.featurelayerurl LIKE ('%/' || ml.layerIndex)\n"
                + " inner join mapLayerSelection mls\n  on mls.maplayer_id = ml._id\n"
                + " where fd.name = ? and mls.application_id = ? AND ");

        // The SQL ends in " AND ", so the asset clause appended here completes the where clause
        // and supplies its own arguments.
        final String[] mapLayerSelectionQueryArguments = MapLayer.addAssetWhereClause(sql);

        // The placeholders run in SQL order: field name, module id, then the asset clause
        // arguments. For example, three clause arguments give an array of five.
        final String[] queryArguments = new String[mapLayerSelectionQueryArguments.length + 2];

        queryArguments[0] = fieldName;

        queryArguments[1] = String.valueOf(moduleId);

        System.arraycopy(mapLayerSelectionQueryArguments, 0, queryArguments, 2,
                mapLayerSelectionQueryArguments.length);
        AppLog.logInfo("LayersWithField: " + sql.toString());
        final List<MapLayerSelection> results = MapLayerSelectionTable.INSTANCE.
                queryCollection(new ArrayList<MapLayerSelection>(), false,
                        sql.toString(), queryArguments);

        return deepLoadMapLayerSelections(false, results);
    }

    /**
     * Finds or creates the basemap artifacts of the active basemap layer selections and returns those available for download.
     *
     * @return The set of basemap artifacts to download.
     * @throws DataStoreException
     */
    public static Set<Artifact> findBasemapsForDownload() throws DataStoreException {
        try {
            // All lookups and any artifact inserts run inside one transaction, so a selection is
            // either fully processed or not at all.
            return Artifact.TABLE.runInTransaction(false, new Callable<Set<Artifact>>() {

                @Override
                public Set<Artifact> call() throws Exception {
                    final Set<Artifact> downloads = new HashSet<Artifact>();
                    final Map<String, Artifact> basemapUrls = new HashMap<String, Artifact>();
                    final Collection<MapLayerSelection> layerSelections = findByType(MapLayer.MapLayerType.Base);
                    if ((layerSelections != null) && (layerSelections.size() > 0)) {

                        AppLog.logInfo("Found basemap mapLayerSelections: " + layerSelections.size());

                        for (final MapLayerSelection selection : layerSelections) {
                            // artifact name is the layer url followed by '|' and the extent json
                            String name = selection.getMapLayer().getLayerUrl() + "|";
                            if (selection.getExtentJson() != null) {
                                name += selection.getExtentJson();
                            }

                            AppLog.logInfo("__Checking name: " + name);
                            // Names already handled in this call are skipped, so each artifact is
                            // checked and created at most once per run.
                            if (!basemapUrls.containsKey(name)) {
                                AppLog.logInfo("__Name not processed, looking for artifact...");
                                final ArtifactType.Type type = ArtifactType.Type.BasemapService;
                                Artifact artifact = Artifact.findByTypeAndName(type, name);

                                AppLog.logInfo("__Found artifact: " + (artifact != null));

                                if (artifact == null) {
                                    AppLog.logInfo("__Creating artifact...");
                                    // add a basemap...
                                    artifact = new Artifact(Sequence.getNextVal(), name, selection.getMapLayer().getLabel(), "1.0", type,
                                            Artifact.Status.Available, false, Artifact.DownloadType.unknown, Artifact.DownloadType.unknown);
                                    artifact.insert(false);
                                }
                                // Found artifacts are recorded even when they are not
                                // downloadable, so later selections with the same name skip the
                                // lookup.
                                basemapUrls.put(artifact.getName(), artifact);

                                // check if download is needed.
                                if (artifact.getStatus() == Artifact.Status.Available) {
                                    AppLog.logInfo("__Selecting artifact for download.");
                                    downloads.add(artifact);
                                }

                            }
                        }
                    }
                    return downloads;
                }
            });
        } catch (final DataStoreException dse) {
            // A DataStoreException passes through unchanged; any other failure is wrapped so
            // callers handle a single exception type.
            throw dse;
        } catch (final Exception e) {
            throw new DataStoreException(e);
        }
    }

    /**
     * Queries the MapLayerSelection for a map layer id and module id.
     *
     * @param mapLayerId
     *            The map layer id.
     * @param moduleId
     *            The module id.
     * @return The loaded MapLayerSelection or null if none are found.
     */
    public static MapLayerSelection findByMapLayerIdAndModuleId(final Long mapLayerId, final Long moduleId) {
        // A null id on either side gives null without querying.
        if (mapLayerId != null && moduleId != null) {
            // Arguments follow the placeholder order: module id, then map layer id. The result is
            // not deep loaded.
            final Set<MapLayerSelection> layerSelections = MapLayerSelectionTable.INSTANCE
                    .queryCollection(new LinkedHashSet<MapLayerSelection>(), false, "SELECT mls.* FROM maplayerselection"
                            + " mls "
                            + " WHERE application_id = ?"
                            + " AND maplayer_id = ?",
                            new String[] { moduleId.toString(), mapLayerId.toString() });
            // LinkedHashSet keeps the row order of the query, so "first" means the first row
            // returned.
            return layerSelections.isEmpty() ? null : layerSelections.iterator().next();
        }
        return null;
    }

    /**
     * Queries for the base map layer selection for a module id.
     *
     * @param moduleId
     *            The module id.
     * @return The loaded MapLayerSelection or null if none are found.
     */
    public static MapLayerSelection findByModuleId(final Long moduleId) {
        // moduleId must not be null, because toString is called on it.
        final Set<MapLayerSelection> layerSelections = MapLayerSelectionTable.INSTANCE
                .queryCollection(new LinkedHashSet<MapLayerSelection>(), false, "SELECT mls.* FROM maplayerselection"
                        + " mls "
                        + " WHERE application_id = ?",
                        new String[] { moduleId.toString() });
        if (layerSelections.isEmpty()) {
            return null;
        }

        // Deep loading sorts by layer sort order and then id, so the first Base layer found is the
        // lowest in that order.
        final Set<MapLayerSelection> mapLayerSelections = deepLoadMapLayerSelections(false, layerSelections);

        for (final MapLayerSelection mapLayerSelection : mapLayerSelections) {
            if (mapLayerSelection.getMapLayer().getMapLayerType() == MapLayer.MapLayerType.Base) {
                return mapLayerSelection;
            }
        }
        return null;
    }

    /**
     * Queries active map layer selection objects for a map layer type.
     *
     * @param type
     *            The map layer type.
     * @return The loaded map layer selection set or null if the type is not supported.
     */
    public static Set<MapLayerSelection> findByType(final MapLayer.MapLayerType type) {
        switch (type) {
            case Base:
                // Only active selections whose layer has type Base are selected.
                final String baseMapLayerSelectionsSelect = "SELECT mls.* FROM maplayerselection mls " + " WHERE "
                        + "active = ? AND EXISTS (SELECT 1 FROM mapLayer ml" + " WHERE ml." + MapLayerTable.MapLayerColumn.LAYERTYPE
                        + " = ? AND ml." + MapLayerTable.MapLayerColumn._ID + " = mls."
                        + MapLayerSelectionTable.MapLayerSelectionColumn.MAPLAYER_ID + ")";
                final Set<MapLayerSelection> queriedMapLayerSelections =
                        MapLayerSelectionTable.INSTANCE.queryCollection(new LinkedHashSet<MapLayerSelection>(), false,
                                baseMapLayerSelectionsSelect, new String[] { String.valueOf(1),
                                MapLayer.MapLayerType.Base.toString() });
                return deepLoadMapLayerSelections(false, queriedMapLayerSelections);
            default:
                // Types other than Base give null, not an empty set.
                return null;
        }
    }

    /**
     * Retrieves the map layer selection for a form definition and module id. Note that this method should return null if there is no defined map layer
     * for a work order.
     *
     * @param formDefId
     *            The form definition id.
     * @param moduleId
     *            The module id.
     * @return The map layer selection or null if none is defined.
     */
    public static MapLayerSelection getByFormDefinitionAndModuleId(final long formDefId, final long moduleId) {
        return formDefinitionMapLayerSelection.get(new Triple2<Long, Long, Void>(formDefId, moduleId));
    }

    /**
     * Gets the work order map layer selection for a form definition and module id. If one is not found then the legacy
     * work order map layer selection of the module is returned.
     *
     * @param formDefId
     * @param moduleId
     * @return a map layer selection (if one is not found for the form definition, then it may return a legacy map layer selection).
     */
    public static MapLayerSelection getWorkOrderMapLayerSelection(final long formDefId, final long moduleId) {
        MapLayerSelection result = getByFormDefinitionAndModuleId(formDefId, moduleId);
        // Falls back to the module's legacy work order selection when the form definition has
        // none. Either result may still be null.
        if (result == null) {
            result = legacyModuleWorkOrderMapLayerSelection.get(moduleId);
        }

        return result;
    }

    /**
     * Sets active to 0 on every selection of the layer, across all modules. Rows are kept, not
     * deleted.
     */
    public static void inactivateByMapLayerId(final boolean useMaster, final long mapLayerId) {
        final SQLiteDatabase database = MapLayerSelectionTable.INSTANCE.getWriteDb(useMaster);
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MapLayerSelectionTable.MapLayerSelectionColumn.ACTIVE.toString(), 0);
        final int numUpdated = database.update("maplayerselection", contentValues,
                MapLayerSelectionTable.MapLayerSelectionColumn.MAPLAYER_ID + " = ?",
                new String[] { String.valueOf(mapLayerId) });
        AppLog.logDebug("Deactivated map layer selections for map layer id: " + mapLayerId + " records updated: " + numUpdated);
    }

    /**
     * Static finder method to query the map layer selection of a map layer on an application
     *
     * @param mapLayerId
     *            The identifier used by the map layer to identify the map layer on application.
     * @param moduleId
     *            The identifier for the application that you are looking for a map layer on.
     * @param useMaster
     *            Passed on to the table query.
     * @return the first matching map layer selection or null if none is found.
     */
    public static MapLayerSelection queryByMapLayerIdAndModuleId(final Long mapLayerId, final Long moduleId, final boolean useMaster) {
        final Set<MapLayerSelection> moduleMapLayerSelections =
                MapLayerSelectionTable.INSTANCE.queryCollection(new LinkedHashSet<MapLayerSelection>(), useMaster,
                        "SELECT mls.* FROM maplayerselection mls " + " WHERE application_id = ? AND "
                                + "maplayer_id = ?",
                        new String[] { moduleId.toString(), mapLayerId.toString() });
        return moduleMapLayerSelections.isEmpty() ? null : moduleMapLayerSelections.iterator().next();
    }

    /**
     * Allow setting of factory.
     *
     * @param factory
     *            Factory for instantiating MapLayerSelections
     */
    public static void setFactory(final Factory factory) {
        MapLayerSelection.factory = factory;

    }

    /**
     * @return the applicationId
     */
    public long getApplicationId() {
        return applicationId;
    }

    /**
     * @return the downloadInterval
     */
    public long getDownloadInterval() {
        return downloadInterval;
    }

    /**
     * @return The extent of this layer.
     */
    @JsonIgnore
    public ExtentJson getExtent() {
        // Parses extentJson once and keeps the result until setExtentJson replaces the json.
        if (extent == null) {
            if (extentJson != null) {
                extent = ExtentJson.fromJson(extentJson);
            }
        }
        return extent;
    }

    /**
     * @return The json representation of the extent of this layer.
     */
    public String getExtentJson() {
        return extentJson;
    }

    @Override
    public JsonDataType getJsonDataType() {
        return JsonDataType.MAP_LAYER_SELECTOR;
    }

    /**
     * Gets the layer definition.
     *
     * @return the parsed layer definition or null if there is no layer definition json
     */
    @JsonIgnore
    public FeatureLayerDefinitionJson getLayerDefinition() {
        // The definition is parsed on first use and reused after that.
        if (layerDefinitionJson != null && layerDefinition == null) {
            layerDefinition = GisFeatureLookup.parseLayerDefinition(layerDefinitionJson);
        }
        return layerDefinition;
    }

    /**
     * @return the layerDefinitionJson
     */
    public String getLayerDefinitionJson() {
        return layerDefinitionJson;
    }

    /**
     * @return The map layer.
     */
    public MapLayer getMapLayer() {
        return mapLayer;
    }

    /**
     * @return the opacity
     */
    public Float getOpacity() {
        return opacity;
    }

    /**
     * @return the opacity, returns 1 if both the set opacity value in the maplayerselection or in the maplayer is not set.
     */
    public float getOpacityApplied() {
        return getOpacityApplied(1);
    }

    /**
     * @return Popup info of this layer.
     */
    public String getPopupInfoJson() {
        return popupInfoJson;
    }

    @RecorderType
    public String getRecorderType() {
        return recorderType;
    }

    /**
     * @return true if this is a child asset, false otherwise
     */
    public boolean isChildAsset() {
        // if no map layer set, then return result of internal child asset flag
        return childAsset && (mapLayer == null || mapLayer.isWorkOrderAsset());
    }

    /**
     * @return the child asset internal value
     */
    public boolean isChildAssetInternal() {
        return childAsset;
    }

    /**
     * @return The flag that indicates whether this map layer is selected for search.
     */
    public boolean isSearchSelected() {
        return searchSelected;
    }

    /**
     * @return The flag that indicates whether this map layer is searchable.
     */
    public boolean isSearchable() {
        return searchable;
    }

    /**
     * @return The flag that indicates whether this map layer is selected for display.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @param applicationId
     *            the applicationId to set
     */
    public void setApplicationId(final long applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * @param childAsset
     *            the childAsset to set
     */
    public void setChildAsset(final boolean childAsset) {
        this.childAsset = childAsset;
    }

    /**
     * @param downloadInterval
     *            the downloadInterval to set
     */
    public void setDownloadInterval(final long downloadInterval) {
        this.downloadInterval = downloadInterval;
    }

    /**
     * @param extent
     *            The extent to set.
     */
    public void setExtent(final ExtentJson extent) {
        this.extent = extent;
        // Serializes the new extent so extentJson matches the parsed value. A serialization
        // failure is logged and rethrown unchecked.
        if (extent != null) {
            try {
                extentJson = JsonMapper.getMapper().writeValueAsString(extent);
            } catch (final IOException e) {
                AppLog.logFatalWithException("Error serializing extent json: " + e.getMessage(), e);
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sets json string extent.
     *
     * @param json
     *            the extent json
     */
    public void setExtentJson(final String json) {
        this.extentJson = json;
        // Drops the parsed extent so the next getExtent parses the new json.
        this.extent = null;
    }

    /**
     * @param json
     *            the layer definition json
     */
    public void setLayerDefinitionJson(final String json) {
        layerDefinitionJson = json;
    }

    /**
     * @param mapLayer
     *            The map layer to set.
     */
    public void setMapLayer(final MapLayer mapLayer) {
        this.mapLayer = mapLayer;
    }

    /**
     * @param mapLayerId
     */
    public void setMapLayerId(final Long mapLayerId) {
        // The layer carries only its id. deepLoadMapLayerSelections replaces it with the fully
        // loaded layer.
        final MapLayer mLayer = MapLayer.create();
        mLayer.setId(mapLayerId);
        mapLayer = mLayer;
    }

    /**
     * @param opacity
     *            the opacity to set
     */
    public void setOpacity(final Float opacity) {
        this.opacity = opacity;
    }

    /**
     * @param json
     *            The popup info json.
     */
    public void setPopupInfoJson(final String json) {
        popupInfoJson = json;
    }

    public void setRecorderType(final String recorderType) {
        this.recorderType = recorderType;
    }

    /**
     * @param searchSelected
     *            The flag that indicates whether this map layer is selected for search.
     */
    public void setSearchSelected(final boolean searchSelected) {
        this.searchSelected = searchSelected;
    }

    /**
     * @param searchable
     *            The flag that indicates whether this map layer is searchable.
     */
    public void setSearchable(final boolean searchable) {
        this.searchable = searchable;
    }

    /**
     * @param selected
     *            The flag that indicates whether this map layer is selected for display.
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public void validate() throws DataValidationException {

        // The layer is validated first, so its failure is thrown before this selection's own
        // checks run.
        if (mapLayer != null) {
            mapLayer.validate();
        }

        final List<String> invalidProperties = new ArrayList<String>();
        // Negative ids are invalid; zero passes.
        if (getId() < 0) {
            invalidProperties.add("id");
        }
        if (mapLayer == null) {
            invalidProperties.add("mapLayer");
        }

        if (!invalidProperties.isEmpty()) {
            throw new DataValidationException(this, invalidProperties);
        }
    }

    /**
     * @param defaultOpacity
     * @return if there is value set for opacity either this table or in maplayer then that value is returned, else given argument is returned
     */
    public float getOpacityApplied(final float defaultOpacity) {
        // Precedence: the selection's opacity, then the layer's, then the default. For example, a
        // null selection opacity and a layer opacity of 0.5 give 0.5; if both are null,
        // getOpacityApplied() gives 1.
        float layerOpacity = defaultOpacity;
        if (opacity != null) {
            layerOpacity = opacity.floatValue();
        } else if (mapLayer != null && mapLayer.getOpacity() != null) {
            layerOpacity = mapLayer.getOpacity().floatValue();
        }
        return layerOpacity;
    }

    /**
     * Factory class for generating MapLayerSelections.
     */
    public interface Factory {
        /**
         * @return a new MapLayerSelection object.
         */
        MapLayerSelection create();
    }

}
