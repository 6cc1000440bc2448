package com.welvavex.util.arcgis;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.map.FeatureListQuery;
import com.welvavex.unity.map.MapFeatureTaskResult;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.StringResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates logic of retrieving features from geodatabases.
 */
public abstract class FeatureLookup {
    /**
     * Remains null until setInstance is called.
     */
    private static FeatureLookup instance;

    /**
     * Gets all tables for offline layers with user selected visibility,
     * grouped by map layer.
     *
     * @return all tables for selected map layers
     */
    public static Multimap<MapLayer, TableLayerBase> getSelectedLayerTables() {
        AppLog.logInfo("Fetching geodatabase table map for asset search");
        final Multimap<MapLayer, TableLayerBase> tables = LinkedListMultimap.create();

        // Fetch selection from DB
        for (final Map.Entry<String, Set<MapLayerSelection>> entry : State.getSession()
                .getAssetSelectionsByUrl(State.getSession().getCurrentModuleId())
                .entrySet()) {
            for (final MapLayerSelection asset : entry.getValue()) {
                // Online layers are skipped; only local geodatabases are searched.
                if (asset.getMapLayer().isOnline()) {
                    continue;
                }
                boolean selected = asset.isSelected();

                // Override from user preference if we have it
                final String menuString = "PREF_LAYER_SELECTION_PREFIX" + asset.getId();
                final String pref = FormDefinitionStore.getUserPreference(State.getSession().getCurrentUserId(),
                        State.getSession().getCurrentModuleId(), menuString);
                if (pref != null) {
                    selected = Boolean.valueOf(pref);
                }
                if (selected) {
                    final Integer layerIndex = asset.getMapLayer()
                            .getLayerIndex();
                    // For a URL not yet tried, this opens its geodatabase files.
                    final Collection<? extends GeodatabaseHolder<?, ?, ?>> geodatabases = GeodatabaseCache.getInstance()
                            .getTables(entry.getKey());

                    // A layer gets one table from each geodatabase file for its URL. The list
                    // multimap keeps them in order, repeats included.
                    for (final GeodatabaseHolder<?, ?, ?> geodatabase : geodatabases) {
                        final TableLayerBase table = geodatabase.getTableByServiceLayerId(layerIndex);
                        if (table == null) {
                            continue;
                        }
                        tables.put(asset.getMapLayer(), table);
                    }
                }
            }
        }
        return tables;
    }

    /**
     * Gets singleton instance.
     *
     * @return the feature lookup
     */
    public static FeatureLookup getInstance() {
        return instance;
    }

    /**
     * Sets singleton instance.
     *
     * @param instance the feature lookup
     */
    public static void setInstance(final FeatureLookup instance) {
        FeatureLookup.instance = instance;
    }

    /**
     * Groups given selected features by map layer.
     *
     * @param selectedFeatures List of feature list items
     * @return Features grouped by their map layer
     */
    protected Map<MapLayer, List<FeatureListItem>> groupByLayer(
            final Collection<FeatureListItem> selectedFeatures) {
        // The layer order of the result does not follow the input. Items within one layer keep
        // their input order.
        final Map<MapLayer, List<FeatureListItem>> layers = new HashMap<>();

        for (final FeatureListItem result : selectedFeatures) {
            final MapLayer layer = result.getFeatureInfo()
                    .getMapLayer();

            List<FeatureListItem> lists = layers.get(layer);
            if (lists == null) {
                lists = new ArrayList<>();
                layers.put(layer, lists);
            }
            lists.add(result);
        }
        return layers;
    }

    /**
     * Retrieves full feature detail (with attributes) using given feature
     * list item.
     *
     * @param item feature item
     * @param domainId the domain ID of the requesting user's session
     * @return detailed feature from given item
     */
    public FeatureDetail getFeatureDetail(final FeatureListItem item, long domainId) {
        // Goes through the list form with a single item. If several details come back, only the
        // first is used.
        final List<FeatureDetail> details = getFeatureDetails(Collections.singletonList(item), domainId);
        if (details.isEmpty()) {
            AppLog.logError("Warning, expected to find 1 feature for item, found zero. Item: " + item.toString());
            return null;
        } else if (details.size() != 1) {
            AppLog.logError("Warning, expected to find 1 feature for item, found " + details.size() + ". Item: " + item.toString());
        }

        // Outside Cityworks classification, a historic form list page and a matching attribute are
        // added to the first detail. The FieldType string serves as the page field, description,
        // column name and attribute key.
        if (!CommonUtil.isCityworksClassificationSelected()) {
            final FeatureDetail detail = details.get(0);
            // add the historic form list custom field
            final FieldType type = FieldType.FieldTypeHistoricFormList;
            final String s = type.toString();
            detail.getPages()
                    .add(new CustomFieldPage(Platform.getInstance()
                            .getStringById(StringResources.HISTORIC_FORM_LIST_TITLE), Collections.singletonList(s), false));

            final AttributeDefinition mAttributeDefinition = new AttributeDefinition();
            mAttributeDefinition.setType(type.toString());
            mAttributeDefinition.setId(9223372036854775802L);
            mAttributeDefinition.setDescription(s);
            mAttributeDefinition.setVisibility(true);
            mAttributeDefinition.setSortOrder(100);
            mAttributeDefinition.setColumnName(s);
            detail.getAttributes()
                    .put(s, new CustomFieldData(mAttributeDefinition, null));
        }

        return details.get(0);
    }

    /**
     * Retrieves full feature detail (with attributes) using given feature list items.
     *
     * @param items    list of feature list items
     * @param domainId the domain ID of the requesting user's session
     * @return detailed features for given items
     */
    public List<FeatureDetail> getFeatureDetails(
            final List<FeatureListItem> items,
            final long domainId) {
        // First pass resolves the geodatabases once per offline service URL. The
        // LinkedHashMultimap keeps URL order and drops duplicate holders.
        final Multimap<String, GeodatabaseHolder<?, ?, ?>> tables =
                LinkedHashMultimap.create();

        for (final FeatureListItem item : items) {
            final MapLayer mapLayer = item.getFeatureInfo()
                    .getMapLayer();
            if (mapLayer.isOnline()) {
                continue;
            }

            final String url = mapLayer.getServiceUrl();
            // A URL whose lookup came back empty is never added. Each later item on it therefore
            // looks it up and logs again.
            if (tables.containsKey(url)) {
                continue;
            }
            final Collection<? extends GeodatabaseHolder<?, ?, ?>> geodatabaseTables = GeodatabaseCache.getInstance()
                    .getTables(url);
            if (!geodatabaseTables.isEmpty()) {
                tables.putAll(url, geodatabaseTables);
            } else {
                AppLog.logFatal("Unable to find geodatabase for URL: " + url);
            }
        }
        final Multimap<MapLayer, TableLayerBase> selectedLayerTables =
                LinkedHashMultimap.create();

        // Second pass pairs each offline layer with its table in every geodatabase for its URL.
        // Missing tables are logged and skipped.
        for (final FeatureListItem item : items) {
            final MapLayer mapLayer = item.getFeatureInfo()
                    .getMapLayer();
            if (mapLayer.isOnline()) {
                continue;
            }
            final String url = mapLayer.getServiceUrl();
            final Collection<GeodatabaseHolder<?, ?, ?>> geodatabaseTables = tables.get(url);
            if (geodatabaseTables.isEmpty()) {
                AppLog.logFatal("Geodatabase for " + url + " was not initialised");
                continue;
            }
            final int layerIndex = mapLayer.getLayerIndex();

            for (final GeodatabaseHolder<?, ?, ?> geodatabase : geodatabaseTables) {
                final TableLayerBase table = geodatabase.getTableByServiceLayerId(layerIndex);
                if (table == null) {
                    AppLog.logFatal("Cannot find geodatabase table layer " +
                            layerIndex + " for " + mapLayer +
                            " on service " + url);
                    continue;
                }

                selectedLayerTables.put(mapLayer, table);
            }

        }

        final Map<MapLayer, List<FeatureListItem>> selectedFeatures =
                groupByLayer(items);

        // The first item's geometry supplies the spatial reference for the whole query. It stays
        // null when that item has no geometry.
        SpatialReference spatialRef = null;
        if (items.isEmpty()) {
            return new ArrayList<>();
        } else {
            if (items.get(0)
                    .getGeometry() != null) {
                spatialRef = items.get(0)
                        .getGeometry()
                        .getSpatialReference();
            }
        }

        final FeatureListQuery query = new FeatureListQuery(selectedFeatures,
                selectedLayerTables, spatialRef, domainId);

        // Runs on the calling thread. The cast assumes this query yields a MapFeatureTaskResult.
        return ((MapFeatureTaskResult) query.runSynchronously()).getFeatures();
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
    public abstract Map<String, FeatureListItem> queryFeatures(
            Collection<? extends DomainItem> domainItems,
            SpatialReference mapSpatialReference, Set<Geometry.Type> geometryTypes,
            long domainId, boolean notifyUser);
}
