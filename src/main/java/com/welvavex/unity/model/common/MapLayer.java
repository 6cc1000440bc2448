/*
 * Models a layer of a map service and holds the queries that load layers and attach their
 * services. Lookups build SQL on MapLayerTable, and deepLoadMapLayers then replaces each layer's
 * service with the full record loaded from MapServiceTable, logging any layer whose service is
 * missing. URL accessors derive the layer, feature, service and tiled URLs by regex rewriting of
 * the service's REST URL. The layer kind is derived from layerType, featureType and the online
 * flag. New instances come from a static Factory, which JSON binding also reaches through
 * MapLayerInstantiator, so setFactory must run before either creation path is used.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonValueInstantiator;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.unity.data.AuthCredentials;
import com.welvavex.unity.db.config.sql.MapLayerTable;
import com.welvavex.unity.db.config.sql.MapLayerTable.MapLayerColumn;
import com.welvavex.unity.db.config.sql.MapServiceTable;
import com.welvavex.unity.json.arcgis.FeatureLayerDefinitionJson;
import com.welvavex.unity.map.GisFeatureLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonValueInstantiator(MapLayerInstantiator.class)
public class MapLayer extends AbstractIdentityModel implements IJsonObject {

    public enum MapLayerType {
        Base, WorkOrderDetail, DomainItem, WorkOrderForm, ASSET, TABLE, PressureHeatMap, FeatureCollection, GeoprocessingService
    }

    public interface Factory {
        MapLayer create();

    }

    private static final long serialVersionUID = -6103561474905895893L;

    private static Factory factory;

    /**
     * Appends a condition that keeps only asset layers. The layer type must be null or none of
     * Base, PressureHeatMap, FeatureCollection or GeoprocessingService. The feature type must be
     * null or none of WorkOrderDetail, DomainItem or WorkOrderForm, unless the layer is online.
     * Callers that add more placeholders must append their values after the seven returned here.
     */
    public static String[] addAssetWhereClause(StringBuilder sql) {

        // Bound in order: four layer types, then three feature types
        final String[] excludedTypes = { MapLayerType.Base.name(), MapLayerType.PressureHeatMap.name(), MapLayerType.FeatureCollection.name(), MapLayerType.GeoprocessingService.name(),
                MapLayerType.WorkOrderDetail.name(), MapLayerType.DomainItem.name(), MapLayerType.WorkOrderForm.name() };

        sql = sql.append(" ("+MapLayerColumn.LAYERTYPE+" IS NULL OR "+MapLayerColumn.LAYERTYPE+" NOT IN (?, ?, ?, ?)) AND\n");
        sql = sql.append(" (("+MapLayerColumn.FEATURETYPE+" IS NULL OR "+MapLayerColumn.FEATURETYPE+" NOT IN (?, ?, ?)) OR online)"); 
        
        return excludedTypes;
    }

    /**
     * Returns a copy that is one longer, with the parameter last; for example, the seven asset
     * arguments plus an account id give eight. The input array is not modified.
     */
    public static String[] addParameter(String[] args, String parameter) {
        final String[] newArgs = new String[args.length + 1];
        System.arraycopy(args, 0, newArgs, 0, args.length);
        newArgs[args.length] = parameter;
        return newArgs;
    }

    /**
     * Throws NullPointerException if setFactory has not been called yet.
     */
    public static MapLayer create() {
        return factory.create();

    }

    /**
     * Loads every map service once into a map, then swaps each layer's service for the loaded
     * entry that equals it. A layer whose service is missing, or that has no service, is logged
     * and keeps its current value. The same collection that was passed in is returned.
     */
    public static <C extends Collection<MapLayer>> C deepLoadMapLayers(boolean returnDeleted, C mapLayers) {
        final Map<MapService, MapService> mapServices = MapServiceTable.INSTANCE.loadIntoMap(new HashMap<MapService, MapService>(), returnDeleted, null, null);
        for (final MapLayer mapLayer : mapLayers) {
            if (mapLayer.getMapService() != null) {
                final MapService mapService = mapServices.get(mapLayer.getMapService());
                if (mapService != null) {
                    mapLayer.setMapService(mapService);
                } else {
                    AppLog.logFatal("Map Service [" + mapLayer.getMapService().getId() + "] not found for map layer [" + mapLayer.getId() + "]");
                }
            } else {
                AppLog.logFatal("Map Layer has no map service [" + mapLayer.getId() + "]");
            }
        }

        return mapLayers;
    }

    public static MapLayer find(String url, String index, long applicationId) {
        MapLayer mapLayer = null;

        // Without a service at this URL, the method returns null and no layer query runs.
        MapService mapService = MapService.findByUrl(url, false);

        if (mapService != null) {
            String where = " SELECT * from mapLayer WHERE " + MapLayerTable.MapLayerColumn.LAYERINDEX + " = ? AND "
                    + MapLayerTable.MapLayerColumn.MAPSERVICE + " = ? AND " + " exists (SELECT 1 FROM maplayerselection WHERE "
                    + "application_id = ? AND maplayer_id = maplayer._id)";
            // Matches the layer index and service id, and also requires the layer to be selected
            // for the given application. The index is bound as text.
            Set<MapLayer> list = MapLayerTable.INSTANCE.queryCollection(new LinkedHashSet<MapLayer>(), false, where,
                    new String[] { index, String.valueOf(mapService.getId()), String.valueOf(applicationId) });

            // The LinkedHashSet keeps query order, so when there are several matches the first row
            // returned is used after the count is logged.
            if (list.size() >= 1) {
                if (list.size() > 1) {
                    AppLog.logError("Found multiple map layers for given url and index, this isn't expected..." + url + " index " + index + " found: " + list.size());
                }
                mapLayer = list.iterator().next();
                // The query loads only the layer's own columns, so the service found above is
                // attached to it.
                mapLayer.setMapService(mapService);
            }

        }

        return mapLayer;
    }

    /**
     * userAccountId must not be null, because its toString is called when the argument is
     * appended.
     */
    public static List<MapLayer> findAssetMapLayers(boolean returnDeleted, boolean returnViewable, Long userAccountId) {
        final StringBuilder sb = new StringBuilder();
        String[] args = addAssetWhereClause(sb);

        if (returnViewable) {
            sb.append(" AND ");
            // The column on its own acts as a truth test, keeping rows where viewable is nonzero.
            sb.append(MapLayerColumn.VIEWABLE);
        }

        // Add a join to return only the assets for applications the current
        // user has access to.
        sb.append(" AND EXISTS (");
        sb.append("  SELECT 1");
        sb.append("  FROM maplayerselection mls");
        sb.append("  INNER JOIN useraccount_application ua");
        sb.append("    ON mls.application_id = ua.application_id");
        sb.append("  WHERE maplayer._id = mls.maplayer_id");
        sb.append("    AND ua.useraccount_id = ?) ");
        
        // The account id becomes the eighth argument, matching the last placeholder after the
        // seven from the asset clause.
        args = addParameter(args, userAccountId.toString());
        return deepLoadMapLayers(returnDeleted, MapLayerTable.INSTANCE.findList(returnDeleted, sb.toString(), args));

    }

    public static Set<MapLayer> findByType(MapLayerType layerType) {

        // Only Base is handled; every other type returns null rather than an empty set.
        switch (layerType) {
        case Base:
            return deepLoadMapLayers(false,
                    MapLayerTable.INSTANCE.loadCollection(new LinkedHashSet<MapLayer>(), false, MapLayerColumn.LAYERTYPE + " = ?", new String[] { MapLayerType.Base.toString() }));

        }
        return null;
    }

    public static MapLayer findByUrl(String url, long applicationId) {
        MapLayer mapLayer = null;

        if (url != null) {
            // Splits the URL into a service URL and a trailing index. For example,
            // .../MapServer/3/ gives the service .../MapServer and the index 3. With no trailing
            // number the regex does not match, so indexStr is the whole URL.
            String serviceUrl = getServiceUrl(url);
            // Now get the index
            String indexStr = url.replaceAll(".*/([0-9]+)/?$", "$1");

            mapLayer = find(serviceUrl, indexStr, applicationId);
        }

        return mapLayer;
    }

    public static void setFactory(Factory factory) {
        MapLayer.factory = factory;
    }

    private String label = null;
    private String featureType = null;

    /**
     * Decides whether a WorkOrderDetail or DomainItem feature type counts as an asset, both in
     * getMapLayerType and in the asset SQL clause.
     */
    private boolean online = false;
    protected String popupInfoJson;

    /** Nullable. Index within layers in the service. */
    public Integer layerIndex = null;

    /**
     * Name of the layer's type; see {@link #getMapLayerType()}.
     */
    private String layerType = null;

    private boolean viewable = false;

    private String layerName = null;

    /**
     * True if this is an asset layer.
     */
    private boolean workOrderAsset = false;

    /**
     * If this is an asset layer, names the property uniquely identifying a feature.
     */
    private String identityColumn = null;

    /**
     * validate iterates this list and rejects it if any entry is -1.
     */
    private List<Long> platformIds = new ArrayList<Long>();

    private int sortOrder = 0;
   
    private MapService mapService;

    /** The opacity of the layer. */
    private Float opacity;

    /**
     * The web map's layer ID
     */
    protected String webMapLayerId;
    // defaults to false
    private transient boolean checked = false;

    // Parsed from layerDefinitionJson on first use.
    private transient FeatureLayerDefinitionJson layerDefinition = null;

    private String layerDefinitionJson;

    /** Authentication credentials to the map service. */
    @JsonIgnore
    public AuthCredentials getAuthCredentials() {
        // Requires mapService to be set; both auth accessors delegate to it.
        return mapService.getAuthCredentials();
    }

    @JsonIgnore
    public String getAuthTokenUrl() {
        return mapService.getAuthTokenUrl();
    }

    /** URL of the layer's feature interface. */
    public String getFeatureLayerUrl() {
        final MapLayerType mapLayerType = getMapLayerType();
        // Rejects Base layers and layers whose index is missing or negative.
        if ((MapLayerType.Base == mapLayerType) || (layerIndex == null) || (layerIndex < 0)) {

            throw new RuntimeException("Illegal attempt to get feature layer URL for " + mapLayerType + " map layer " + this);
        }
        // Replaces the first MapServer in the URL, or a trailing FeatureServer with an optional
        // numeric segment, with FeatureServer/index. For example, .../MapServer with index 2 gives
        // .../FeatureServer/2.
        return mapService.getRestUrl().replaceFirst("(MapServer)|(FeatureServer)(/[0-9]*)?$", "FeatureServer/" + layerIndex);
    }

    public String getFeatureType() {
        return featureType;
    }

    public String getIdentityColumn() {
        return identityColumn;
    }

    @Override
    public JsonDataType getJsonDataType() {
        return JsonDataType.MAP_LAYER;
    }

    public String getLabel() {
        return label;
    }

    @JsonIgnore
    public FeatureLayerDefinitionJson getLayerDefinition() {
        // Parses on first use and caches the result. The cache is transient, so it is rebuilt
        // after Java deserialization.
        if ((layerDefinitionJson != null) && (layerDefinition == null)) {
            layerDefinition = GisFeatureLookup.parseLayerDefinition(layerDefinitionJson);
        }
        return layerDefinition;
    }

    public String getLayerDefinitionJson() {
        return layerDefinitionJson;
    }

    public Integer getLayerIndex() {
        return layerIndex;
    }

    public String getLayerName() {
        return layerName;
    }

    public String getLayerType() {
        return layerType;
    }

    public String getLayerUrl() {
        String layerUrl;
        // Without a non-negative index, the service URL is returned unchanged.
        if ((layerIndex == null) || (layerIndex < 0)) {
            layerUrl = mapService.getRestUrl();
        } else {
            // A trailing MapServer or FeatureServer, with or without a slash, gets /index
            // appended. For example, .../FeatureServer/ with index 4 gives .../FeatureServer/4. A
            // URL that does not end that way is returned as is.
            layerUrl = mapService.getRestUrl().replaceFirst("/((MapServer)|(FeatureServer))/?$", "/$1/" + layerIndex);
        }
        return layerUrl;
    }

    @JsonIgnore
    public MapLayerType getMapLayerType() {
        // Checks run in a fixed order, and the four layerType names win first. After that, a
        // WorkOrderDetail or DomainItem feature type maps to WorkOrderDetail only when the layer
        // is offline, and a WorkOrderForm feature type maps to WorkOrderForm. Anything else is
        // ASSET, including an online WorkOrderDetail or DomainItem layer, which matches the online
        // exception in addAssetWhereClause.
        if (MapLayerType.Base.toString().equals(layerType)) {

            return MapLayerType.Base;

        }

        if (MapLayerType.PressureHeatMap.toString().equals(layerType)) {

            return MapLayerType.PressureHeatMap;

        }

        if (MapLayerType.FeatureCollection.toString().equals(layerType)) {
            return MapLayerType.FeatureCollection;
        }

        if (MapLayerType.GeoprocessingService.toString().equals(layerType)) {
            return MapLayerType.GeoprocessingService;
        }

        if (MapLayerType.WorkOrderDetail.name().equals(featureType) || MapLayerType.DomainItem.name().equals(featureType)) {
            if (!online) {
                return MapLayerType.WorkOrderDetail;
            }
        }

        if (MapLayerType.WorkOrderForm.name().equals(featureType)) {
            return MapLayerType.WorkOrderForm;
        }
        
        return MapLayerType.ASSET;
    }
    
    public MapService getMapService() {
        return mapService;
    }

    public Float getOpacity() {
        return opacity;
    }

    /**
     * Returns the list field itself, so changes made by callers change this layer.
     */
    public List<Long> getPlatformIds() {
        return platformIds;
    }

    public String getPopupInfoJson() {
        return popupInfoJson;
    }

    /** Feature service URL with the layer index removed. */
    public String getServiceUrl() {

        final MapLayerType mapLayerType = getMapLayerType();
        if ((MapLayerType.Base == mapLayerType)) {

            throw new RuntimeException("Illegal attempt to get feature service URL for " + mapLayerType + " map layer " + this);
        }
        // Drops a trailing slash and its digits, so .../FeatureServer/3 gives .../FeatureServer.
        // Because the digits are optional, a lone trailing slash is removed too.
        return mapService.getRestUrl().replaceFirst("/[0-9]*$", "");

    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSpatialReferenceText() {
        return spatialReferenceText;
    }

    protected String spatialReferenceText;

    public String getTiledServiceUrl() {
        // Replaces a trailing MapServer or FeatureServer segment, together with one optional path
        // segment after it, with /MapServer. For example, .../FeatureServer/0 gives .../MapServer.
        return mapService.getRestUrl().replaceFirst("/((MapServer)|(FeatureServer))(/[^/]*)?$", "/MapServer");
    }

    public String getWebMapLayerId() {
        return webMapLayerId;
    }

    @JsonIgnore
    public boolean isChecked() {
        return checked;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isViewable() {
        return viewable;
    }

    public boolean isWebMapLayer() {
        // A web map layer is one with a negative id together with a web map layer id.
        return ((getId() < 0) && (webMapLayerId != null));
    }

    public boolean isWorkOrderAsset() {
        return workOrderAsset;
    }

    @JsonIgnore
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public void setIdentityColumn(String identityColumn) {
        this.identityColumn = identityColumn;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * setter for raw pass-through of JSON string content
     */
    public void setLayerDefinitionJson(String value) {
        this.layerDefinitionJson = value;
    }

   
    public void setLayerIndex(Integer layerIndex) {
        this.layerIndex = layerIndex;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }

    public void setMapService(MapService mapService) {
        this.mapService = mapService;
    }

    // Sets a map service that holds only the given id
    public void setMapServiceId(long id) {
        final MapService mapService = new MapService();
        mapService.setId(id);
        this.mapService = mapService;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOpacity(Float opacity) {
        this.opacity = opacity;
    }

    public void setPlatformIds(List<Long> platformIds) {
        this.platformIds = platformIds;
    }

    public void setPopupInfoJson(String popupInfoJson) {
        this.popupInfoJson = popupInfoJson;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSpatialReferenceText(String spatialReferenceText) {
        this.spatialReferenceText = spatialReferenceText;
    }

    public void setViewable(boolean viewable) {
        this.viewable = viewable;
    }

    public void setWebMapLayerId(String webMapLayerId) {
        this.webMapLayerId = webMapLayerId;
    }

    public void setWorkOrderAsset(boolean workOrderAssset) {
        this.workOrderAsset = workOrderAssset;
    }

    /**
     * For purposes of debugging and logging. Returns a string containing keys to map layer and service.
     */
    @Override
    public String toString() {
        // Prints the service id, or "null" when no service is set, so logging works on layers that
        // are only partly loaded.
        return new StringBuilder().append("[id: ").append(getId()).append(" service: ").append(getMapService() == null ? "null" : getMapService().getId()).append(" index: ")
                .append(getLayerIndex()).append("] label: ").append(getLabel()).toString();
    }

    @Override
    public void validate() throws DataValidationException {
        // Collects every failing field before throwing once, so the exception lists every problem
        // found. A negative id, a missing service and a platform id of -1 each fail; the platform
        // is reported once however many entries are -1.
        final List<String> errors = new ArrayList<String>();

        if (getId() < 0) {
            errors.add("id");
        }

        if (mapService == null) {
            errors.add("mapService");
        }

        for (final Long platformId : platformIds) {
            if (platformId == -1L) {
                errors.add("platform");
                break;
            }
        }

        if (!errors.isEmpty()) {
            throw new DataValidationException(this, errors);
        }
    }
    
    public static String getServiceUrl(String url){
        // Strips one trailing numeric segment and an optional slash. Unlike the instance method,
        // it needs at least one digit and does not check the layer type.
        return url.replaceAll("/[0-9]+/?$", "");
    }
}
