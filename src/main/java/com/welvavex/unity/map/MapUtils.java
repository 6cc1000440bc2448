/*
 * Bridges a generic feature-lookup base to the ArcGIS Runtime SDK: it builds and loads feature
 * tables, runs queries against them, and converts, projects and compares geometries. A query first
 * loads its table with loadSynchronously, which blocks a worker thread until the SDK's
 * done-loading callback fires. It then starts an asynchronous query and returns a FeatureQueryItem
 * at once; the query's done listener later stores the result and updates the item's status.
 * Service tables get credentials from the session token, the map service's own credentials, an
 * SSO-fetched token or a stored credential, depending on where the layer lives.
 */
package com.welvavex.unity.map;

import android.util.Log;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeodeticDistanceResult;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.welvavex.common.Platform;
import com.welvavex.common.model.global.Organisation;
import com.welvavex.common.model.global.OrganisationSsoConfig;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.BaseNetworkUtils;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.AuthExceptionHandler;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.data.AndroidMapGeometry;
import com.welvavex.unity.data.BaseDomainItemListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.Credentials;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.MapPoint;
import com.welvavex.unity.data.OrganisationManager;
import com.welvavex.unity.db.config.BasemapDefinitionData;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.common.MapService;
import com.welvavex.unity.ui.login.ArcGisAuthManager;
import com.welvavex.unity.util.Triple2;
import com.welvavex.unity.ws.Answer;
import com.welvavex.unity.ws.TokenManager;
import com.welvavex.unity.ws.webmap.WebMapAPIService;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;

import text.StringUtils2;

/**
 * The type arguments tell the base lookup which result, feature and query-parameter classes the
 * overrides below produce and consume.
 */
public class MapUtils extends GisFeatureLookup<FeatureQueryResult, Feature, QueryParameters> {
    /**
     * Is a feature with the given ArcGISFeatureLayerInfo within the given scale
     * @param layerInfo ArcGISFeatureLayerInfo
     * @param scale scale
     * @return true if within limits
     */
    public static boolean isWithinScaleRange(ArcGISFeatureLayerInfo layerInfo, double scale) {
          // A value of zero or less in either limit means that side has no limit.
          double maxScale = layerInfo.getMaxScale();
          double minScale = layerInfo.getMinScale();

          // Zoomed in too far  - scale denominator is SMALLER than the max scale value
          if (!((maxScale <= 0.0) || (maxScale <= scale))) {
              return false;
          }

          // Zoomed out too far - scale denominator is LARGER than the min scale value
          if (!((minScale <= 0.0) || (minScale >= scale))) {
              return false;
          }
          return true;
    }

    /**
     * Answers an SDK authentication challenge for one table. Only user-credential challenges get a
     * credential, which may itself be null. Every other challenge type is cancelled.
     */
    private static AuthenticationChallengeResponse createChallengeResponse(
            ServiceFeatureTable table, MapLayer mapLayer, AuthenticationChallenge c) {
        AuthenticationChallengeResponse ret;
        if (c.getType() == AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE) {
            UserCredential userCredential = credentialForTable(table, mapLayer);
            ret = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, userCredential);
        } else {
            AppLog.logFatal("AuthenticationManager is NOT of type: AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE");
            ret = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
        }

        return ret;
    }

    /**
     * Records a load error, if any, and wakes up the thread waiting for the load to finish.
     */
    private static void notifyLoadDone(Loadable loadable, Triple2<String, String, Throwable> failLoadStatus, final Object syncObject) {
        // Error details are copied into the shared triple before the lock is taken, so the waiting
        // thread can read them once it wakes.
        if (loadable.getLoadError() != null) {
            failLoadStatus.a = MapUtils.errorToString(loadable.getLoadError());
            failLoadStatus.b = loadable.getLoadError().getMessage();
            failLoadStatus.c = loadable.getLoadError();
        }

        //notify waiting thread that we're done waiting for loading so we can check up
        synchronized (syncObject) {
            AppLog.logInfo("  Loading callback acquired lock, notifying waiting thread...");
            syncObject.notify();
        }
    }

    /**
     * Handle the result of a feature query future.
     */
    private static void onQueryDone(ListenableFuture future, FeatureQueryItem queryObservable) {
        // Any exception from get, whether the query failed or the thread was interrupted, is
        // reported as a failed query with a null result.
        try {
            FeatureQueryResult result = (FeatureQueryResult) future.get();
            reportQueryResult(queryObservable, result);
        } catch (Exception e) {
            reportQueryResult(queryObservable, null);
        }
    }

    /**
     * Loads the given loadable and blocks the calling thread until loading has finished.
     * Must not be called on the main thread.
     *
     * @param loadable the object to load
     * @return the same loadable
     */
    public static <T extends Loadable> T loadSynchronously(final T loadable) {
        // Blocking the main thread would freeze the UI, so this is refused with a
        // RuntimeException.
        if (Platform.getInstance().isMainThread()) {
            throw new RuntimeException("Attempt to load from main thread");
        }
        final Object syncObject = new Object();

        // An already-loaded loadable is returned at once, and no listener is registered.
        if (loadable.getLoadStatus() != LoadStatus.LOADED) {
            final Triple2<String, String, Throwable> loadStatus = new Triple2<>(null, null, null);

            synchronized (syncObject) {
                AppLog.logInfo("  Loading...");
                //get notified when loading is done
                loadable.addDoneLoadingListener(() -> notifyLoadDone(loadable, loadStatus, syncObject));

                //asynchronously load
                loadable.loadAsync();

                try {
                    AppLog.logInfo("loadable.getLoadStatus() " + loadable.getLoadStatus());
                    // If loading finished during loadAsync, the status is already final and the
                    // thread must not wait, because no further notify would come.
                    if (loadable.getLoadStatus() != LoadStatus.LOADED && loadable.getLoadStatus() != LoadStatus.FAILED_TO_LOAD) {
                        AppLog.logInfo("  Waiting...");
                        syncObject.wait();
                        AppLog.logInfo("  Finished waiting...");
                    }
                } catch (InterruptedException e) {
                    // An interrupt only ends the wait early and is logged. The loadable is still
                    // returned, possibly not yet loaded.
                    AppLog.logErrorWithException("Loadable exception waiting for lock: " + e.getMessage(), e);
                }

                // A failure is only logged and not thrown, so callers must check the returned
                // object's load status themselves.
                if ((loadStatus.a != null) || loadable.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    AppLog.logFatal("Failed to Load - " + loadable.getLoadError().getCause());
                }
            }
        }
        return loadable;
    }

    /**
     * Starts from the service-level credential. Tables whose URI begins with the session's server
     * URL instead get a credential built from the session auth token. If fetching that token
     * fails, the service-level credential is kept.
     */
    private static UserCredential credentialForTable(ServiceFeatureTable table, MapLayer mapLayer) {
        UserCredential toRet = credentialForService(mapLayer.getMapService());
        boolean unityServerMap = table.getUri() != null && table.getUri().startsWith(State.getSession().getServerUrl());

         if (unityServerMap) {
            try {
                toRet = UserCredential.createFromToken(
                        TokenManager.getInstance().getAuthToken(State.getSession().getCredentials()),
                        "https://mapserver.example");

            } catch (WebServiceException e) {
                AppLog.logErrorWithException("Error while getting the token", e);
            }
        }
        return toRet;
    }

    /**
     * The result is stored before the status changes, so anything reacting to the SUCCESS status
     * already finds the result set.
     */
    private static void reportQueryResult(FeatureQueryItem<FeatureQueryResult> queryObservable, FeatureQueryResult result) {
        if (result != null) {
            AppLog.logDebug("IosMapFeatureDetailAsyncTask.queryReturned");
            queryObservable.setFeatureResult(result);
            queryObservable.updateStatus(new EsriErrorStatus(WebServiceException.ErrorStatus.SUCCESS));
        } else {
            AppLog.logError("Error running query on geodatabase: " + queryObservable.getFeatureInfo());
            queryObservable.updateStatus(new EsriErrorStatus(WebServiceException.ErrorStatus.FAILURE));
        }
    }

    /**
     * Query a #FeatureTable. This can be an online service or a local file.
     */
    private FeatureQueryItem<FeatureQueryResult> queryLocalTable(MapLayerSelection mapLayerSelection,
            QueryParameters query, SpatialReference outSr, FeatureTable localFeatureTable) {

        // Loading blocks and throws on the main thread, so this query path must run on a worker
        // thread. The layer info read below is only available after loading.
        loadSynchronously(localFeatureTable);

        final String description;
        String displayFieldName;
        // ArcGIS tables describe themselves through their layer info. Any other table falls back
        // to the map layer's name and identity column, which requires a deep load of the selection
        // first.
        if (localFeatureTable instanceof ArcGISFeatureTable) {
            ArcGISFeatureLayerInfo layerInfo = ((ArcGISFeatureTable) localFeatureTable).getLayerInfo();
            if (layerInfo != null) {
                description = layerInfo.getServiceLayerName();
                displayFieldName = ((ArcGISFeatureTable) localFeatureTable).getLayerInfo().getDisplayFieldName();
            } else {
                description = "Error no ServiceLayerName";
                displayFieldName = "displayFieldUnknown";
            }
        } else {
            AppLog.logFatal("Unable to get description, displayField from table: " + localFeatureTable);
            MapLayerSelection.deepLoadMapLayerSelections(false, Collections.singletonList(mapLayerSelection));
            description = mapLayerSelection.getMapLayer().getLayerName();
            displayFieldName = mapLayerSelection.getMapLayer().getIdentityColumn();
        }

        Geometry.Type type = GeometryConverter.toEsriGeometryType(localFeatureTable.getGeometryType());
        FeatureInfo featureInfo = new FeatureInfo(mapLayerSelection, false, description, displayFieldName, type, null, false, new HashSet<>(), null);
        FeatureQueryItem<FeatureQueryResult> queryObservable = new FeatureQueryItem<FeatureQueryResult>("", featureInfo.getMapLayer(), featureInfo, outSr);
        AppLog.logDebug("Querying local geodatabase table: " + description);

        ListenableFuture future;
        // Service tables are asked for all fields explicitly; other tables use the plain query,
        // which takes the SDK's default field set.
        if (localFeatureTable instanceof ServiceFeatureTable) {
            future = ((ServiceFeatureTable) localFeatureTable).queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        } else {
            future = localFeatureTable.queryFeaturesAsync(query);
        }
        // The item is returned before the query completes; its result and status are filled in
        // later by onQueryDone on the SDK's callback thread.
        future.addDoneListener(() -> onQueryDone(future, queryObservable));
        return queryObservable;
    }

    /**
     * Orders items by geodesic distance in metres from a fixed position, which is converted to an
     * ArcGIS point once in the constructor.
     */
    private static class DistanceComparator<K extends BaseDomainItemListItem> extends GisFeatureLookup.DistanceComparator<K> {
        private final com.esri.arcgisruntime.geometry.Point agsPoint;
        private final LinearUnit unit;
        private final AngularUnit angularUnit;

        public DistanceComparator(BasePositionMetaData current) {
            this.agsPoint = (com.esri.arcgisruntime.geometry.Point) new AndroidMapGeometry(current).resolveGeometry();
            unit = new LinearUnit(LinearUnitId.METERS);
            angularUnit = new AngularUnit(AngularUnitId.DEGREES);
        }

        @Override
        protected double getDistance(K item) {
            // The cast requires every item geometry to be an AndroidMapGeometry.
            AndroidMapGeometry feature = (AndroidMapGeometry) item.getGeometry();

            double distance;
            if (feature == null) {
                // An item without geometry gets the largest double, so it counts as farther than
                // any located item.
                distance = Double.MAX_VALUE;
            } else {
                Envelope extent;
                // The item is projected into the reference position's spatial reference, and the
                // centre of its extent is measured. For a polygon this is its bounding-box centre,
                // not its nearest edge.
                com.esri.arcgisruntime.geometry.Geometry delGeom = GeometryEngine.project(feature.resolveGeometry(), agsPoint.getSpatialReference());
                extent = delGeom.getExtent();
                com.esri.arcgisruntime.geometry.Point dealerSite = extent.getCenter();

                GeodeticDistanceResult result = GeometryEngine.distanceGeodetic(agsPoint, dealerSite, unit, angularUnit, GeodeticCurveType.GEODESIC);
                distance = result.getDistance();
            }
            return distance;
        }
    }

    /**
     * Joins the message, additional message, error domain, error code and cause, separated by
     * single spaces, with " Cause - " before the cause. Any null part prints as "null".
     */
    public static String errorToString(ArcGISRuntimeException e) {
        return e.getMessage() + " " + e.getAdditionalMessage() + " " + e.getErrorDomain() + " " + e.getErrorCode() + " Cause - " + e.getCause();
    }

    /**
     * Fetch a UserCredential for use with a web map, using the stored sso provider of the current organisation.
     *
     * @param restUrl the rest url you intend to read from - used to determine the access token
     * @return the credential or null if unable to
     */
    public static UserCredential fetchWebMapCredential(String restUrl) {

        // The SSO configuration is looked up from the provider name stored at login together with
        // the current organisation. Without a match, the method returns null and makes no network
        // call.
        Organisation currentOrganisation = OrganisationManager.INSTANCE.getCurrentOrganisation();
        OrganisationSsoConfig ssoConfig = FormDefinitionStore.getSsoConfig(
                SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_sso_provider_name.name(), null),
                currentOrganisation);
        if (ssoConfig != null) {
            String tokenUrl = restUrl + "&token=" + AuthExceptionHandler.getInstance().getAuthErrorMessage();
            WebMapAPIService webMapApi = new WebMapAPIService();
            Answer<String> tokenAnswer = webMapApi.fetchAuthToken(ssoConfig.getBaseUrl(), tokenUrl);
            if (tokenAnswer.getValue() != null) {
                // The credential is bound to the SSO base URL that issued the token, not to
                // restUrl.
                return UserCredential.createFromToken(tokenAnswer.getValue(), ssoConfig.getBaseUrl());
            }
        }
        return null;
    }

    /**
     * This loads the tile cache from a file.
     *
     * @param filepath path to map file.
     * @return #TileCache corresponding to the requested local file.
     * @throws java.lang.RuntimeException if called on the main thread.
     */
    public static TileCache loadTileCache(String filepath) {
        String path;
        if (filepath.startsWith("file://")) {
            path = filepath.substring("file://".length());
        } else {
            path = filepath;
        }

        TileCache tileCache = new TileCache(path);
        // Loading blocks the calling thread until the cache is ready. It does not throw on a load
        // failure, so callers must check the cache's state themselves.
        tileCache = loadSynchronously(tileCache);

        return tileCache;
    }

    /**
     * @return the envelope of the geometry grown by its own width and height on each side (as
     *     MapManager.checkGeometryIntersection grows its target), in the same spatial reference
     */
    public static AndroidMapGeometry expandGeometry(AndroidMapGeometry geometry) {
        com.esri.core.geometry.Envelope envelope = new com.esri.core.geometry.Envelope();
        geometry.getGeometry().queryEnvelope(envelope);
        // Example: a 10 by 4 envelope grows by 10 on the left and right and by 4 on the top and
        // bottom, giving 30 by 12 around the same centre.
        envelope.inflate(envelope.getWidth(), envelope.getHeight());
        return new AndroidMapGeometry(envelope, geometry.getSpatialReference());
    }

    /**
     * Converts the given geometry to a MapPoint in the geometry's spatial reference.
     *
     * @param geometry geometry to convert
     * @return the map point
     */
    public static MapPoint toMapPoint(MapGeometry geometry) {
        // The conversion to a point is left to the geometry's own toPoint.
        Point esriGeo = geometry.toPoint();
        return new MapPoint(esriGeo, geometry.getSpatialReference());
    }

    /**
     * The point form of the given geometry (a point stays as it is); null stays null.
     */
    public static MapGeometry normalizeGeometry(MapGeometry geometry) {
        return geometry == null ? null : geometry.toPointGeometry();
    }

    /**
     * Picks a credential in priority order. Services on the session's server get a token
     * credential, which is null if the token request fails. Next come the service's own username
     * and password. Last comes an SSO-fetched token, which can also be null.
     */
    public static UserCredential credentialForService(MapService mapService) {
        UserCredential userCredential;

        boolean unityServerMap  = mapService.getRestUrl() != null && mapService.getRestUrl().startsWith(State.getSession().getServerUrl());

        if (unityServerMap) {
            try {
                userCredential = UserCredential.createFromToken(
                        TokenManager.getInstance().getAuthToken(State.getSession().getCredentials()),
                        "https://mapserver.example");

            } catch (WebServiceException e) {
                AppLog.logErrorWithException("Error while getting the token", e);
                userCredential = null;
            }
        } else if (mapService.getAuthCredentials() != null) {
            final Credentials credentials = mapService.getAuthCredentials().getCredentials();
            userCredential = new UserCredential(credentials.getUsername(), credentials.getPassword());
        } else {
            userCredential = MapUtils.fetchWebMapCredential(mapService.getRestUrl());
        }

        return userCredential;
    }

    public static ArrayList parseLabelDefinitions(String jsonLayerInfo) {
        JsonNode labelDefsJson = null;
        if (jsonLayerInfo != null) {
            // Only the "labelingInfo" member of the layer-info JSON is used.
            labelDefsJson = JsonMapper.parseLegacyTree(jsonLayerInfo).get("labelingInfo");
        }
        ArrayList labelDefinitionList = new ArrayList<LabelDefinition>();

        // A null input, a missing member or a non-array value yields null, not an empty list. An
        // empty array yields an empty list.
        if ((labelDefsJson != null) && labelDefsJson.isArray()) {
            for (JsonNode child : labelDefsJson) {
                LabelDefinition ldef = LabelDefinition.fromJson(child.toString());
                // Entries the SDK cannot parse are skipped rather than failing the whole list.
                if (ldef != null) {
                    labelDefinitionList.add(ldef);
                }
            }
        } else {
            return null;
        }

        return labelDefinitionList;
    }

    /**
     * Gives a feature layer the label definitions of its table's drawing info, when the layer has
     * none of its own yet, so that labels switched on from that drawing info have something to draw.
     */
    public static void configureFeatureLayer(FeatureLayer featureLayer) {
        FeatureTable table = featureLayer.getFeatureTable();
        // Non-ArcGIS tables, and tables without layer or drawing info, leave the layer unchanged.
        if (!(table instanceof ArcGISFeatureTable)) {
            return;
        }
        ArcGISFeatureLayerInfo layerInfo = ((ArcGISFeatureTable) table).getLayerInfo();
        if (layerInfo == null || layerInfo.getDrawingInfo() == null) {
            return;
        }
        List<LabelDefinition> labelingInfo = layerInfo.getDrawingInfo().getLabelingInfo();
        // Copying only into an empty list keeps definitions already set on the layer and avoids
        // adding the same ones twice.
        if (labelingInfo != null && featureLayer.getLabelDefinitions().isEmpty()) {
            featureLayer.getLabelDefinitions().addAll(labelingInfo);
        }
    }

    public static int getGeometryKind(GeometryType geometryType) {
        // Only POINT (1) and ENVELOPE (2) are mapped. Every other geometry type returns -1.
        int geomKind = -1;
        switch (geometryType) {
            case POINT:
                geomKind = 1;
                break;
            case ENVELOPE:
                geomKind = 2;
                break;
        }

        return geomKind;
    }

    public static int getGeometryDimension(GeometryType geometryType) {
        // POINT and MULTIPOINT map to 1, POLYLINE and ENVELOPE to 2, and POLYGON to 3. Any other
        // type keeps 0.
        int dimension = 0;
        switch (geometryType) {
            case POINT:
            case MULTIPOINT:
                dimension = 1;
                break;
            case POLYLINE:
            case ENVELOPE:
                dimension = 2;
                break;
            case POLYGON:
                dimension = 3;
                break;
        }

        return dimension;
    }

    /*
     * Get the field names that can be used to draw the renderer: the non-empty ones among the first 3 field names
     * of a unique value renderer.
     */

    public static Set<String> getRendererFieldNames(Renderer renderer) {
        Set<String> ret = new HashSet<>();
        if (renderer != null && renderer instanceof UniqueValueRenderer) {
            UniqueValueRenderer uniqueRenderer = (UniqueValueRenderer) renderer;
            int i;
            // Example: field names ["A", "", "B", "C"] give {"A", "B"}. The empty name is skipped,
            // and the loop stops after index 2, so "C" is never read. Non-unique-value renderers
            // give an empty set.
            for (i = 0; i < uniqueRenderer.getFieldNames().size() && i < 3; i++) {
                String fieldName = uniqueRenderer.getFieldNames().get(i);
                if (!StringUtils2.isEmpty(fieldName)) {
                    ret.add(fieldName);
                }
            }
        }
        return ret;
    }

    public static Renderer parseRenderer(String jsonLayerInfo, String jsonDrawingInfo) {
        JsonNode rendererJson = null;
        if (jsonLayerInfo != null) {
            // A "renderer" member of the layer info takes priority.
            rendererJson = JsonMapper.parseLegacyTree(jsonLayerInfo).get("renderer");
        }

        if (rendererJson == null) {
            // Use drawing info if we don't have a renderer definition
            rendererJson = JsonMapper.parseLegacyTree(jsonDrawingInfo);
            if (rendererJson == null) {
                AppLog.logError("No renderer defined for feature layer");
                return null;
            }
        }

        return Renderer.fromJson(rendererJson.toString());
    }

    public static ServiceFeatureTable createServiceFeatureTable(MapLayer mapLayer) {

        // The table is created before the network check but is only loaded once the device is
        // online.
        ServiceFeatureTable serviceFeatureTable = new ServiceFeatureTable(mapLayer.getLayerUrl());

        boolean hasNetwork = BaseNetworkUtils.getInstance().isOnline();
        if (!hasNetwork) {
            // The first argument is the exception message (the no-network title) and the second is
            // the text meant for the UI.
            throw new LoadingException(Platform.getInstance().getStringById(R.string.er_no_network_title),
                    Platform.getInstance().getStringById(R.string.er_no_network));
        }

        // layers with a webMapLayerId or of an IdP enabled service use the shared credential
        boolean authenticate = mapLayer.getWebMapLayerId() != null || mapLayer.getMapService().isIdpEnabled();

        if (!authenticate) {
            // if online, we don't want to use a cache
            serviceFeatureTable.setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode.ON_INTERACTION_NO_CACHE);

            RequestConfiguration configuration = new RequestConfiguration();
            // Asking the SDK to raise authentication challenges routes credential requests to the
            // handler set below.
            configuration.setIssueAuthenticationChallenge(true);

            String overridePattern = State.getCurrentGlobalParameterValue("KOOP_MAP_SERVICE_URL_REGEX");
            // String.matches needs the whole rest URL to match the pattern. Only matching services
            // get the form-encoded Content-Type header.
            if ((overridePattern != null) && (mapLayer.getMapService().getRestUrl().matches(overridePattern))) {
                AppLog.logInfo("Overriding Content-Type for koop map service: " + mapLayer.getMapService().getRestUrl());
                configuration.getHeaders().put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }

            serviceFeatureTable.setRequestConfiguration(configuration);

            // The handler is set on the SDK's global AuthenticationManager. Each call replaces the
            // previous handler with one bound to this table and layer.
            AuthenticationManager.setAuthenticationChallengeHandler(challenge -> {
                return createChallengeResponse(serviceFeatureTable, mapLayer, challenge);
            });
            return MapUtils.loadSynchronously(serviceFeatureTable);
        }

        // Authenticated layers skip the challenge handler and no-cache request mode; they are
        // loaded with the stored credential set up front.
        serviceFeatureTable.setCredential(ArcGisAuthManager.Companion.getStoredCredential());
        return MapUtils.loadSynchronously(serviceFeatureTable);
    }

    @Override
    protected Iterator iterateResults(FeatureQueryResult featureQueryResult) {
        // Iteration goes straight over the SDK result; countResults below walks the same iterator.
        return featureQueryResult.iterator();
    }

    @Override
    public SpatialReference getFeatureSpatialReference(Feature feature) {
        // A feature without geometry has no spatial reference, so the result is null.
        if (feature.getGeometry() == null) {
            return null;
        }
        return GeometryConverter.toSpatialReference(feature.getGeometry().getSpatialReference());
    }

    @Override
    protected FeatureQueryItem<FeatureQueryResult> runQuery(MapLayerSelection mapLayerSelection, QueryParameters query, SpatialReference outSr,
            TableLayerBase table) {
        // The table layer must wrap a GeodatabaseFeatureTable, or the cast throws
        // ClassCastException.
        GeodatabaseFeatureTable geodatabaseTable = (GeodatabaseFeatureTable) table.getGeodatabaseTable();
        return queryLocalTable(mapLayerSelection, query, outSr, geodatabaseTable);
    }

    @Override
    public Set<String> getLayerFieldNames(String jsonLayerInfo, String jsonDrawingInfo) {
        return getRendererFieldNames(MapUtils.parseRenderer(jsonLayerInfo, jsonDrawingInfo));
    }

    @Override
    protected boolean isFeatureResult(Object feature) {
        return feature instanceof Feature;
    }

    @Override
    protected boolean isWithinScale(TableLayerBase tableLayer, double mapScale) {
        GeodatabaseFeatureTable geodatabaseTable = (GeodatabaseFeatureTable) tableLayer.getGeodatabaseTable();
        ArcGISFeatureLayerInfo layerInfo = geodatabaseTable.getLayerInfo();
        // A NaN map scale means the scale is unknown, and every layer is then treated as visible.
        return Double.isNaN(mapScale) || MapUtils.isWithinScaleRange(layerInfo, mapScale);
    }

    @Override
    public MapGeometry projectGeometry(MapGeometry input, SpatialReference outSr) {

        // Returns null for a null input, a target reference that cannot be converted, or an empty
        // geometry. A geometry already in the target reference is returned as the same instance,
        // unprojected.
        if (input == null) {
            return null;
        } else {

            com.esri.arcgisruntime.geometry.SpatialReference outSrRef = GeometryConverter.toArcGisSpatialReference(outSr);
            if (outSrRef == null) {
                // A fresh exception is logged only to record the calling stack trace; nothing is
                // thrown.
                AppLog.logErrorWithException("Cannot project " + input + " to null spatial reference", new Exception().fillInStackTrace());
                return null;
            } else if (input.hasSpatialReference(outSr)) {
                return input;
            } else {

                // The input must be an AndroidMapGeometry for this cast to succeed.
                com.esri.arcgisruntime.geometry.Geometry agsGeom = ((AndroidMapGeometry) input).resolveGeometry();
                com.esri.arcgisruntime.geometry.Geometry projected = null;
                if (!agsGeom.isEmpty()) {
                    projected = GeometryEngine.project(agsGeom, outSrRef);
                } else {
                    AppLog.logFatal("Geometry is empty, can't project.");
                    return null;
                }
                return new AndroidMapGeometry(projected);
            }
        }
    }

    @Override
    public FeatureQueryItem executeQuery(MapLayerSelection mapLayerSelection, Object layer, SpatialReference outSpatialReferenceSystem) {
        // Creates and synchronously loads a service table for the layer, so this needs a network
        // connection and a worker thread. The layer argument is then passed on as the query
        // parameters.
        ServiceFeatureTable serviceFeatureTable = createServiceFeatureTable(mapLayerSelection.getMapLayer());
        return executeQueryWithValues(mapLayerSelection, serviceFeatureTable, layer, outSpatialReferenceSystem);
    }

    @Override
    protected FeatureQueryItem executeQueryWithValues(MapLayerSelection mapLayerSelection, Object mapServiceLayer, Object target, SpatialReference outSpatialReferenceSystem) {
        FeatureTable featureTable = null;
        // Accepts a feature table itself or a feature layer's table. Any other object is logged,
        // and null is returned instead of a query item.
        if (mapServiceLayer instanceof ArcGISFeatureTable) {
            featureTable = (ArcGISFeatureTable) mapServiceLayer;
        } else if (mapServiceLayer instanceof FeatureLayer) {
            featureTable = ((FeatureLayer) mapServiceLayer).getFeatureTable();
        }
        if (featureTable != null) {
            // The target object must be a QueryParameters, or the cast throws ClassCastException.
            return queryLocalTable(mapLayerSelection, (QueryParameters) target, outSpatialReferenceSystem, featureTable);
        } else {
            AppLog.logFatal("Don't know how to query online layer of type: " + mapServiceLayer);
            return null;
        }
    }

    /**
     * Does a geometry intersect or overlap with another?
     *
     * @param geometry geometry to check
     * @param otherGeometry geometry to see if the first geometry intersects with
     * @return true if the two geometries intersect, otherwise false
     */
    @Override
    public boolean geometryIntersects(MapGeometry geometry, MapGeometry otherGeometry) {
        AndroidMapGeometry thisEsri = (AndroidMapGeometry)geometry;
        AndroidMapGeometry theOtherEsri = (AndroidMapGeometry)otherGeometry;
        com.esri.arcgisruntime.geometry.SpatialReference agsSpatialReference = thisEsri.getArcGisSpatialReference();
        // The second geometry is projected into the first one's spatial reference so both are
        // compared in the same coordinates.
        com.esri.arcgisruntime.geometry.Geometry projected = GeometryEngine.project(theOtherEsri.resolveGeometry(), agsSpatialReference);
        if (projected == null) {
            AppLog.logFatal("Cannot check any interaction - unable to convert geometry");
            return false;
        } else {
            // The DE-9IM pattern "T********" is true only when the interiors intersect. Geometries
            // that meet only along their boundaries return false.
            return GeometryEngine.relate(thisEsri.resolveGeometry(), projected, "T********");
        }
    }

    /**
     * Does a geometry spatially contain the other geometry?
     *
     * @param geometry the containing geometry
     * @param otherGeometry the geometry to check
     * @return true if the first geometry contains the other geometry, otherwise false
     */
    @Override
    public boolean geometryContains(MapGeometry geometry, MapGeometry otherGeometry) {
        // Projection reuses projectGeometry, so a null or empty second geometry, or a missing
        // target reference, ends as false.
        AndroidMapGeometry theOtherEsri = (AndroidMapGeometry) projectGeometry(otherGeometry, geometry.getSpatialReference());
        if (theOtherEsri == null) {
            AppLog.logFatal("Cannot check containership - unable to convert geometry");
            return false;
        } else {
            // "T*****FF*" is the standard DE-9IM contains pattern: the interiors meet, and the
            // first geometry's exterior touches neither the interior nor the boundary of the
            // second.
            return GeometryEngine.relate(((AndroidMapGeometry)geometry).resolveGeometry(), theOtherEsri.resolveGeometry(), "T*****FF*");
        }
    }

    @Override
    protected QueryParameters buildUidQuery(String uniqueField, String uid, SpatialReference spatialReference) {
        QueryParameters query = new QueryParameters();
        // Single quotes are doubled so the value stays one SQL string literal. For example, a'b
        // becomes 'a''b'. The field name is inserted as given.
        uid = uid.replaceAll("'", "''");
        query.setWhereClause(uniqueField + " = '" + uid + "'");
        if (spatialReference != null) {
            query.setOutSpatialReference(GeometryConverter.toArcGisSpatialReference(spatialReference));
        }
        return query;
    }

    @Override
    protected QueryParameters buildListQuery(List<String> uidList, SpatialReference spatialReference) {
        QueryParameters query = new QueryParameters();
        for (String uid : uidList) {
            // Each uid is parsed as an object id. A non-numeric uid throws NumberFormatException.
            query.getObjectIds().add(Long.parseLong(uid));
        }
        return query;
    }

    @Override
    public BasemapDefinitionData getBasemapDefinition(String path) {

        long start = System.currentTimeMillis();

        TileCache cache;

        try {
            // Any exception from loading, including the one thrown on the main thread, is logged
            // and gives a null definition.
            cache = loadTileCache(path);
        } catch (Exception e) {
            AppLog.logFatal("Failed to load the Local map '" + path);
            return null;
        }

        if (cache == null || cache.getTileInfo() == null) {
            AppLog.logFatal("Local map '" + path + "' does not have a TileInfo. Hope so corrupted one");
            return null;
        }

        com.esri.arcgisruntime.geometry.SpatialReference sr = cache.getTileInfo().getSpatialReference();
        Envelope fullExt = cache.getFullExtent();
        List<LevelOfDetail> levels = cache.getTileInfo().getLevelsOfDetail();
        // The first and last entries of the levels-of-detail list give the two scale bounds stored
        // in the definition.
        LevelOfDetail min = levels.get(0);
        LevelOfDetail max = levels.get(levels.size() - 1);
        double uppermostLevelGlobalScale = min.getScale();
        double lowestLevelGlobalScale = max.getScale();

        if (sr == null) {
            AppLog.logFatal("Local map '" + path + "' does not have a spatial reference");
            return null;
        }

        // The definition stores the unit's display name, the WKID and the well-known text of the
        // tile cache's spatial reference, plus its full extent as min and max x and y.
        String mapUnits = sr.getUnit().getDisplayName();
        double xmax = fullExt.getXMax();
        double ymax = fullExt.getYMax();
        double xmin = fullExt.getXMin();
        double ymin = fullExt.getYMin();

        BasemapDefinitionData local = new BasemapDefinitionData(
                true, path,
                sr.getWkid(),
                mapUnits,
                uppermostLevelGlobalScale,
                lowestLevelGlobalScale,
                xmin, ymin, xmax, ymax, null, null, null, true, sr.getWKText());

        // The check avoids building the log string when debug logging is off.
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Extracted local map info from TPK file for " + local + " in " + (System.currentTimeMillis() - start) + " ms");
        }
        return local;
    }

    @Override
    public Map<String, Object> getFeatureAttributes(Feature feature) {
        return feature.getAttributes();
    }

    @Override
    protected String getKeyField(FeatureQueryItem<FeatureQueryResult> queryObservable)
    {
        // the display name of the feature info is used as the key field
        AppLog.logInfo("Not sure how to get display field name on JavaFX");
        // The key is whatever display name the query's FeatureInfo reports.
        return queryObservable.getFeatureInfo().getDisplayName();
    }

    @Override
    protected long countResults(FeatureQueryResult featureQueryResult) {
        long resultSize = 0;
        // Counting walks the whole result once, so the cost grows with the number of features.
        for (Feature o : featureQueryResult) {
            resultSize ++;
        }
        return resultSize;
    }

    @Override
    protected String getLayerDisplayField(TableLayerBase tableLayer) {
        ArcGISFeatureTable featureTable = (ArcGISFeatureTable) tableLayer.getGeodatabaseTable();
        // The table must be an ArcGIS feature table whose layer info is loaded, or this fails.
        return featureTable.getLayerInfo().getDisplayFieldName();
    }

    @Override
    public MapGeometry getFeatureGeometry(Feature feature, SpatialReference mapSpatialReference) {
        if (feature.getGeometry() == null) {
            return null;
        }

        // The mapSpatialReference argument plays no part here; the geometry keeps the feature's
        // own spatial reference.
        return new AndroidMapGeometry(feature.getGeometry());
    }

    @Override
    public long getObjectId(Feature feature) {
        FeatureTable featureTable = feature.getFeatureTable();
        if (featureTable instanceof ArcGISFeatureTable) {
            ArcGISFeatureTable arcTable = (ArcGISFeatureTable)featureTable;
            // The object-id attribute must be boxed as a Long; any other boxed type makes this
            // unboxing cast throw ClassCastException.
            return (long)feature.getAttributes().get(arcTable.getObjectIdField());
        } else {
            AppLog.logError("IosMapFeatureDetailAsyncTask: Unable to get objectid for feature: " + feature);
        }
        // Features from non-ArcGIS tables get Integer.MIN_VALUE, widened to long, as a marker for
        // no object id.
        return Integer.MIN_VALUE;
    }

    @Override
    public <K extends BaseDomainItemListItem> Comparator<K> getComparator(BasePositionMetaData current) {
        // A new comparator is built for each call, fixed to the position passed in.
        return new DistanceComparator<>(current);
    }

    /**
     * An unchecked exception that carries a second message intended for display, separate from the
     * exception message.
     */
    public static class LoadingException extends RuntimeException {
        private String displayMessage;
        /**
         * @param displayMessage Message to display in UI
         */
        public LoadingException(String message, String displayMessage) {
            super(message);
            this.displayMessage = displayMessage;
        }
        public String getDisplayMessage(){
            return displayMessage;
        }
    }

}
