package com.welvavex.unity.ws;

import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapService;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.IsolateNetworkTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.arcgis.GeodatabaseCache;
import com.welvavex.util.arcgis.GeodatabaseHolder;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base task for isolation trace geoprocessing that maps the output parameters to features in the offline geodatabases.
 */
public abstract class BaseIsolateNetworkTask<PARAM> extends BaseTask<IsolateNetworkTaskResult> {

    protected final SpatialReference targetSpatialReference;
    protected final MapService mapService;
    protected final MapGeometry point;
    protected final MapGeometry[] skipValves;

    public BaseIsolateNetworkTask(TaskResultStore<IsolateNetworkTaskResult> resultStore,
                                  SpatialReference targetSpatialReference,
                                  MapService mapService,
                                  MapGeometry point,
                                  MapGeometry[] skipValves) throws TaskCreateException {

        super("Base Geoprocessing Task", State.getInstance().getTaskStore(), resultStore);
        this.targetSpatialReference = targetSpatialReference;
        this.mapService = mapService;
        this.point = point;
        this.skipValves = skipValves;

        // Progress events are published for every isolation task built on this base.
        super.setPublishProgressEvents(true);
    }

    /**
     * Parses the key of the GP service's output parameter - the layer may be selected by layer name or by layer index.
     * @param geodatabases geodatabases of the related feature service
     * @param svcUrl rest url of the related feature service
     * @param map features found, keyed by unique field
     * @param geometries feature geometries
     * @param prefix parameter name prefix to handle
     * @param paramKey output parameter name
     * @param paramData output parameter value
     */
    private Boolean parseIsolationParameter(Collection<? extends GeodatabaseHolder> geodatabases,
                                            String svcUrl,
                                            Map<String,ArrayList<FeatureListItem>> map,
                                            Map<String, MapGeometry> geometries,
                                            String prefix,
                                            String paramKey,
                                            PARAM paramData) {

        // We return null if there was an error, true if we handled the parameter, false if we did not recognise
        // the parameter
        if (paramKey.startsWith(prefix)) {
            AppLog.logInfo("Parsing isolation trace result output parameter: " + paramKey);
            // The key is the suffix after the prefix, leading separator included. For example,
            // "Isolating_Valves-12-GLOBALID" gives "-12-GLOBALID", which splits into ["", "12",
            // "GLOBALID"]: layer 12, unique field GLOBALID.
            String key = paramKey.substring(prefix.length());
            String[] parts;
            // Any hyphen selects hyphen splitting, even under the "__" form. "__Main-Valves__GUID"
            // is therefore split on the hyphen.
            if(key.contains("-")){
                parts = key.split("-",3);
            }else{
                parts = key.split("__", 3);
            }

            String guid = null;
            // Only a three-part split rewrites the key. With a limit of 3, the unique field keeps
            // any further separators: "-12-A-B" gives "A-B". Otherwise the whole suffix, separator
            // included, is looked up as the layer key.
            if(parts.length == 3){
                key = parts[1];
                guid = parts[2];
            }
            Collection<TableLayerBase> gdbLayers = new ArrayList<>();
            long layerKey = -1;
            // Every geodatabase is searched and each match is collected. layerKey is overwritten
            // on each pass, so the map layer lookup below uses the value from the last
            // geodatabase.
            for(GeodatabaseHolder geodatabase : geodatabases) {
                // Note #1: the key to the output parameter can either be a layer index or a layer name
                // configured against the map service
                // Note #2: we look up the geodatabase by layer index NOT table index
                TableLayerBase layer = geodatabase.getTableByLayerName(key);
                if (layer != null) {
                    layerKey = layer.getServiceLayerId();
                } else {
                    try{
                        // If a key is neither a layer name in this geodatabase nor an integer, this
                        // geodatabase is skipped and the remaining geodatabases are tried.
                        layerKey = Integer.parseInt(key);
                        layer = geodatabase.getTableByServiceLayerId(layerKey);
                    }catch(NumberFormatException e){
                        // unknown type of key
                        MapService relatedService = mapService.getRelatedService();
                        AppLog.logFatal("Failed to get layer name or index from parameter: "
                                + paramKey
                                + " key "
                                + key
                                + " related service "
                                + (relatedService == null ? null : relatedService.getRestUrl()));
                        continue;
                    }
                }

                if(layer != null){
                    gdbLayers.add(layer);
                    if(guid == null){
                        // Note #3: unique key is layer objectid field if the parameter name does not explicitly configure a unique field

                        // feature key field was not set - set as objectid field
                        AppLog.logInfo("Using objectId field as parameter had no explicit unique field: parameter: "
                                + paramKey
                                + " objectId field: "
                                + layer.getObjectIdField());
                        // The object id field of the first matching layer becomes the unique
                        // field. Later matches keep it.
                        guid = layer.getObjectIdField();
                    }
                }
            }

            // This is also reached when the related service has no geodatabases at all.
            if(gdbLayers.isEmpty()) {
                // Table should be in geodatabase somewhere
                MapService relatedService = mapService.getRelatedService();
                AppLog.logFatal(
                        "Failed to find table in offline geodatabase for layer key: " +
                        paramKey + " (parameter:  " + paramKey + ") relatedService: " +
                        (relatedService == null ? null : relatedService.getRestUrl()));
                return null;
            }else{
                AppLog.logInfo("Parsed parameter name, found map service: " + svcUrl + " layer index: " + layerKey);
                MapLayer mapLayer = MapLayer.find(svcUrl,String.valueOf(layerKey), State.getInstance().getCurrentModuleId());

                if(mapLayer != null){
                    // The subclass returns null to signal failure, which fails the parameter. An
                    // empty list is still a success.
                    final ArrayList<FeatureListItem> listItems = queryLayerFeatures(mapLayer, gdbLayers, paramData, guid, geometries);
                    AppLog.logInfo("Found features: " + (listItems == null ? "null" : listItems.size()));
                    if(listItems == null) {
                        return null;
                    }

                    // Results are keyed by unique field name. Two parameters with the same prefix
                    // and the same unique field overwrite each other, and the later one wins.
                    map.put(guid, listItems);
                    return true;
                }else{
                    AppLog.logFatal("Failed to find map layer for url: " + svcUrl + "/" + layerKey);
                    return null;
                }
            }
        }

        return false;
    }


    /**
     * Fills geometries under each feature's map key, looking up its geometry by the string form of
     * the feature's object id value. A feature with no matching geometry is stored with a null
     * geometry. Returns null when there are no query results, and callers treat that as a failure.
     */
    protected ArrayList<FeatureListItem> collectGeometries(Map<String, MapGeometry> geometries, String objectIdField, Map<String, MapGeometry> queryResultGeometries, Map<String, FeatureListItem> queryResultFeatures) {
        // now put all the result features in the return set and include their geometries
        if(queryResultFeatures != null) {
            for (Map.Entry<String, FeatureListItem> queryResultFeatureEntry : queryResultFeatures.entrySet()) {
                // get the geometry that represents this feature
                MapGeometry queryResultFeatureGeometry = queryResultGeometries.get(String.valueOf(queryResultFeatureEntry.getValue().getProperties().get(objectIdField)));
                // add the filter item to the return set with its geometry
                geometries.put(queryResultFeatureEntry.getKey(), queryResultFeatureGeometry);
            }
            return new ArrayList<FeatureListItem>(queryResultFeatures.values());
        }
        return null;
    }

    /**
     * Used only for the "Affected_Area" parameter, whose result becomes the affected area
     * geometry.
     */
    protected abstract ArrayList<MapGeometry> extractGeometries(PARAM paramData);

    /**
     * Must return null on failure. It may add to queryResultGeometries, which is shared across all
     * parameters.
     */
    protected abstract ArrayList<FeatureListItem> queryLayerFeatures(MapLayer layer, Collection<TableLayerBase> layers, PARAM paramData, String guid, Map<String, MapGeometry> queryResultGeometries);

    /**
     * A non-success status gives the generic failure message and nothing is parsed. On success
     * each output parameter is matched and parsed independently, so one bad parameter does not
     * stop the others.
     */
    protected IsolateNetworkTaskResult buildIsolationResult(WebServiceException.ErrorStatus status, Map<String, ? extends PARAM> output) {
        if(status == WebServiceException.ErrorStatus.SUCCESS) {
            // output is not fail-fast, continue if failed, we just won't populate everything
            final HashMap<String, ArrayList<FeatureListItem>> gSelected = new HashMap<>();
            final HashMap<String, ArrayList<FeatureListItem>> regionSuppliedPropertiesMap = new HashMap<>();
            final HashMap<String, ArrayList<FeatureListItem>> regionCustomersPropertiesMap = new HashMap<>();

            // The isolation trace result parameters are mapped to layers of the related feature service, whose
            // offline GDB is queried for the features to put on the return type
            MapService relatedService = mapService.getRelatedService();
            if(relatedService == null) {
                AppLog.logFatal("No related feature service configured for isolate network service: " + mapService.getRestUrl());
                // early termination - we can't map any of the geometries without the related geodatabases which are required
                return new IsolateNetworkTaskResult(new Date(),
                        WebServiceException.ErrorStatus.ERROR_PERMANENT, StringResources.relatedServiceTitle, StringResources.relatedServiceMessage);
            } else{
                // A shallow reference carries only the id. The fully configured service is taken
                // from the loaded config by that id.
                if(relatedService.isShallow()){
                    relatedService = FormDefinitionStore.mapServicesById.get(relatedService.getId());
                }
                // relatedService may now be null, so the log takes the id from the original
                // reference on mapService.
                if(relatedService == null || relatedService.isShallow()){
                    // early termination - we can't map any of the geometries without the related service to get back to the related geodatabases which are required
                    AppLog.logFatal(
                            String.format("Couldn't find details of related features service for isolate network service. Isolate service: %1$d: %2$s. Related service id %3$d. This might happen if the related service is not configured via application/mapLayer relationship.",
                                    mapService.getId(),
                                    mapService.getRestUrl(),
                                    mapService.getRelatedService().getId()));

                    return new IsolateNetworkTaskResult(new Date(),
                            WebServiceException.ErrorStatus.ERROR_PERMANENT, StringResources.relatedServiceTitle, StringResources.relatedServiceMessage);
                }
                else {
                    final String featureServiceRestUrl = relatedService.getRestUrl();
                    // Geodatabases are looked up by the related feature service URL, not the
                    // isolation service URL.
                    final Collection<? extends GeodatabaseHolder> geodatabases = GeodatabaseCache.getInstance().getTables(relatedService.getRestUrl());

                    HashMap<String, MapGeometry> featureGeometriesMap = new HashMap<>();

                    ArrayList<MapGeometry> gArea = null;
                    boolean anyFailed = false;
                    // Prefixes are tried in a fixed order: valves, hydrants, customers, then the
                    // exact name "Affected_Area". The first match wins. A null result skips the
                    // remaining checks for that parameter.
                    for(Map.Entry<String, ? extends PARAM> outputEntry : output.entrySet()){
                        String paramKey = outputEntry.getKey();
                        PARAM paramData = outputEntry.getValue();

                        Boolean handled = parseIsolationParameter(geodatabases, featureServiceRestUrl, gSelected, featureGeometriesMap, "Isolating_Valves", paramKey, paramData);
                        if(handled != null) {
                            if(!handled) {
                                handled = parseIsolationParameter(geodatabases, featureServiceRestUrl, regionSuppliedPropertiesMap, featureGeometriesMap, "Isolated_Hydrants", paramKey, paramData);

                                if (handled != null) {
                                    if(!handled) {
                                        handled = parseIsolationParameter(geodatabases, featureServiceRestUrl, regionCustomersPropertiesMap, featureGeometriesMap, "Isolated_Customers", paramKey, paramData);
                                        if(handled != null) {
                                            if (!handled) {
                                                // Legacy keyword that returns the geometry for the affected area
                                                if ("Affected_Area".equals(paramKey)) {
                                                    gArea = extractGeometries(paramData);
                                                    handled = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // A failure only sets the warning. The loop goes on so the other
                        // parameters are still populated.
                        if (handled == null) {
                            anyFailed = true;
                        } else if (!handled) {
                            // An unrecognised parameter is logged only and does not cause the
                            // warning.
                            AppLog.logError("Didn't recognise parameter returned from Isolation Trace, ignoring: " + outputEntry.getKey());
                        }
                    }

                    Integer warnTitle = null;
                    Integer warnMessage = null;

                    // if any parameters failed to be parsed, display just one message to users that everything is not fine
                    if(anyFailed) {
                        warnTitle = StringResources.affectedAreaTitle;
                        warnMessage = StringResources.affectedAreaMessage;
                    }

                    // status is SUCCESS here. The warning title and message stay null unless some
                    // parameter failed.
                    return new IsolateNetworkTaskResult(new Date(), status, gArea, gSelected, regionSuppliedPropertiesMap, regionCustomersPropertiesMap, featureGeometriesMap, warnTitle, warnMessage);
                }
            }
        }else {
            return new IsolateNetworkTaskResult(new Date(),
                    status, StringResources.failureTitle, StringResources.failureMessage);
        }
    }

}
