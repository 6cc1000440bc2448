/*
 * Summarises a map feature for display and JSON transfer: a type label, a display name, a URL that
 * also serves as its key, a geometry and a map of attribute values. createAssetSummaries turns a
 * list of feature items into an insertion-ordered map, choosing the type label and key by the kind
 * of item. It fills the attributes through getFeatureAttributesMap from the field definitions
 * stored for the layer URL. fromJson and toJson convert these maps to and from a JSON array of
 * summaries, and each URL becomes the map key again when read back. The id, layer URL and service
 * URL are cut from the feature URL with regular expressions.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.FeatureLayerDefinitionStore;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.ReplicaListItem;
import com.welvavex.unity.db.config.FeatureLayerDefinitionData;
import com.welvavex.unity.db.config.FieldDefinitionData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.ui.MapLocationProvider;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unknown JSON properties are skipped on read, so extra fields in stored JSON do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetSummary implements Serializable, MapLocationProvider {
    private String displayType;
    private String displayName;
    private String url;
    private MapGeometry geometry;
    private Map<String, Object> attributes;

    public AssetSummary() {
    }

    public AssetSummary(String displayType, String displayName,
                        String url, MapGeometry geometry,
                        Map<String, Object> attributes) {
        this.displayType = displayType;
        this.displayName = displayName;
        this.url = url;
        this.geometry = geometry;
        this.attributes = attributes;
    }

    /**
     * This method creates a hashmap of feature information. It walks over the list
     * and creates a displayable name and captures the simple attributes.
     * @param assetList
     * @return
     */
    public static Map<String, AssetSummary> createAssetSummaries(
            List<FeatureListItem> assetList) {
        //First look up the label for each maplayer map
        Map<String, AssetSummary> assetMap = new LinkedHashMap<>(); //We want to retain list order
        // Caches the resolved label for each map layer id, so the layer definition lookup for
        // plain features runs once per layer and not once per feature.
        Map<Long, String> mapLayerDisplayNames = new HashMap<>();
        for (FeatureListItem item : assetList) {
            // Replica items are keyed by their replica URL and use their display name as both the
            // type and the name.
            if (item instanceof ReplicaListItem) {
                ReplicaListItem replicaItem = (ReplicaListItem) item;
                assetMap.put(replicaItem.getReplicaItem().getUrl(),
                        new AssetSummary(replicaItem.getDisplayName(), // Type
                                replicaItem.getDisplayName(), // Display name
                                replicaItem.getReplicaItem().getUrl(), // URL
                                replicaItem.getGeometry(), // Geometry
                                getFeatureAttributesMap(item, replicaItem.getLayerUrl())));
            } else if (item instanceof BaseDomainItemListItem) {
                // TODO: This type validation should be handled in a different
                // manner.
                BaseDomainItemListItem domainItem = (BaseDomainItemListItem) item;
                // Domain items are keyed by their numeric id as a string, and that string also
                // fills the url field. For example, a url of 42 makes getId return 42 unchanged,
                // because its pattern needs a slash and so finds no match.
                String id = String.valueOf(domainItem.getId());
                // A missing domain item is looked up with work order type id -1.
                WorkOrderTypeData workOrderType =
                        FormDefinitionStore.getWorkOrderType(domainItem.getDomainItem() == null ? -1
                                : domainItem.getDomainItem().getWorkOrderTypeId());
                String type = null;
                // The type label uses the classification alias of the work order type first, then
                // the work order type name. It falls back to the map layer label when no work
                // order type is found.
                if (workOrderType != null) {
                    DomainItemClassification classification =
                            DomainItemClassification.get(workOrderType
                                    .getDomainItemClassificationId());
                    if (classification != null) {
                        type = classification.getClassificationAliasName();
                    } else {
                        type = workOrderType.getName();
                    }
                } else {
                    type = item.getFeatureInfo().getMapLayer().getLabel();
                }
                assetMap.put(id, new AssetSummary(type, // Type
                        item.getDisplayName(), // Display name
                        id, // URL
                        item.getGeometry(), // Geometry
                        getFeatureAttributesMap(item, item
                                .getFeatureInfo().getMapLayer().getLayerUrl())));

            } else {
                // Plain features take the layer definition name as their type, looked up once per
                // layer id. When no definition exists, an error is logged and the map layer label
                // is used, and either result is cached for that id.
                String layerDisplayName = mapLayerDisplayNames.get(item.getFeatureInfo().getMapLayer().getId());
                if (layerDisplayName == null) {
                    AppLog.logDebug("Looking up layer name for URL: " + item.getFeatureInfo().getMapLayer().getLayerUrl());
                    FeatureLayerDefinitionData featureDef =
                            FeatureLayerDefinitionStore
                                    .queryDefinition(false,
                                            item.getFeatureInfo().getMapLayer().getLayerUrl(), item
                                                    .getFeatureInfo().getMapLayer().getWebMapLayerId());
                    if (featureDef != null) {
                        layerDisplayName = featureDef.getName();
                    } else {
                        AppLog.logError("Unable to find layer definition for URL: " + item.getFeatureInfo().getMapLayer().getLayerUrl());
                        layerDisplayName = item.getFeatureInfo().getMapLayer().getLabel();
                    }
                    mapLayerDisplayNames.put(item.getFeatureInfo().getMapLayer().getId(), layerDisplayName);
                }
                String layerUrl = item.getFeatureInfo().getMapLayer().getLayerUrl();
                String mapUrl;
                // Appends the item id with exactly one slash, so layer URL a/0 or a/0/ with id 12
                // both give a/0/12.
                if (layerUrl.endsWith("/")) {
                    mapUrl = layerUrl + item.getId();
                } else {
                    mapUrl = layerUrl + "/" + item.getId();
                }
                // A key that is already present is overwritten, but LinkedHashMap keeps the
                // position of the first insertion.
                assetMap.put(mapUrl, new AssetSummary(layerDisplayName, // Type
                        item.getDisplayName(), // Display name
                        mapUrl, // URL to feature
                        item.getGeometry(), // Geometry
                        getFeatureAttributesMap(item, layerUrl)));
            }
        }
        return assetMap;
    }

    /**
     * Deserializes the representation of the object
     *
     * @return asset summaries keyed by URL
     * @throws IOException
     */
    public static LinkedHashMap<String, AssetSummary> fromJson(String json)
            throws IOException {
        // Returns null rather than an empty map when the mapper yields null. Entries are keyed by
        // URL, so when URLs repeat, the last summary wins.
        AssetSummary[] a = AssetSummary.fromJsonArray(json);
        LinkedHashMap<String, AssetSummary> assetSummaryMap = null;
        if (a != null) {
            assetSummaryMap = new LinkedHashMap<>(a.length);
            for (AssetSummary asset : a) {
                assetSummaryMap.put(asset.getUrl(), asset);
            }
        }
        return assetSummaryMap;
    }

    public static AssetSummary[] fromJsonArray(String json)
            throws IOException {
        return JsonMapper.getMapper().readValue(json, AssetSummary[].class);
    }

    /***
     * This method takes a feature properties, a layer URL to get field
     * definitions from the config data and creates a map of feature property
     * keys/values
     *
     * @param feat
     * @param layerUrl
     * @return
     */
    private static Map<String, Object> getFeatureAttributesMap(
                                                               FeatureListItem feat, String layerUrl) {
        // Field definitions come from the static map keyed by layer URL and are turned into
        // attribute definitions. The feature's properties are then matched against these, and each
        // custom field adds its column name and value. A repeated column name keeps the last
        // value.
        Map<String, Object> propValues = new HashMap<>();
        List<FieldDefinitionData> fieldDefs =
                FormDefinitionStore.fieldDefinitionsByUrl.get(layerUrl);
        List<AttributeDefinition> attributeDefs =
                GisFeatureLookup.getInstance().buildAttributeDefinitions(
                        fieldDefs);
        // Property values
        for (CustomFieldData custData : GisFeatureLookup.getInstance()
                .buildCustomFields(feat.getProperties(), attributeDefs)) {
            propValues.put(custData.getAttributeDefinition().getColumnName(),
                    custData.getValue());
        }
        return propValues;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.welvavex.unity.ui.MapLocationProvider#getAlternativeLocation()
     */
    @Override
    @JsonIgnore
    public MapGeometry getAlternativeLocation() {
        return geometry;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayType() {
        return displayType;
    }

    public MapGeometry getGeometry() {
        return geometry;
    }

    /**
     * This method returns the unique ID within the service
     *
     * @return
     */
    @JsonIgnore
    public String getId() {
        // Keeps only the trailing numeric segment and ignores a trailing slash or query string, so
        // a/0/12?x=1 gives 12. A URL that does not end in a numeric segment comes back unchanged
        // because replaceAll finds no match.
        return url.replaceAll(".*/(\\d+)/?(\\?.*)?$", "$1");
    }

    @Override
    @JsonIgnore
    public String getKey() {
        // The URL is the provider key. It matches the keys used in the maps built by
        // createAssetSummaries and fromJson, since for domain items the url is the id.
        return this.getUrl();
    }

    /**
     * This method returns the URL for the GisLayer
     *
     * @return
     */
    @JsonIgnore
    public String getLayerUrl() {
        // Drops the last path segment and an optional trailing slash, so a/0/12 gives a/0.
        return url.replaceAll("/[^/]+/?$", "");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.welvavex.unity.ui.MapLocationProvider#getLocation()
     */
    @Override
    @JsonIgnore
    public MapGeometry getLocation() {
        return geometry;
    }

    /**
     * This method returns the service part of the url.
     *
     * @return
     */
    @JsonIgnore
    public String getServiceUrl() {
        // Drops the last two path segments, so a/0/12 gives a.
        return url.replaceAll("/[^/]+/[^/]+/?$", "");
    }

    /**
     * This method returns the URL of the GisAsset
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    // Deserialization methods
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setGeometry(MapGeometry geometry) {
        this.geometry = geometry;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Serializes a hashmap represetnation of Asset feature summary
     *
     * @param assetMap
     *            This hashmap contains a list of asset summaries for
     *            features (graphics really) that are rendered on the map
     * @return String
     * @throws IOException
     */
    public static String toJson(LinkedHashMap<String, AssetSummary> assetMap)
            throws IOException {
        // Writes only the map values as a JSON array and stores no keys; fromJson rebuilds the
        // keys from each summary's URL.
        return JsonMapper.getMapper().writeValueAsString(assetMap.values());
    }

    public String toJson() throws IOException {
        return JsonMapper.getMapper().writeValueAsString(this);
    }

    @Override
    public String toString() {
        // The attributes map is left out of this text.
        return "AssetSummary{" + "displayName='" + displayName + '\''
                + ", displayType='" + displayType + '\'' + ", url='"
                + url + '\'' + ", geometry=" + geometry + '}';
    }
}
