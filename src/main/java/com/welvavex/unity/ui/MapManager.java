/*
 * Backs a map screen by turning a map selection into child domain items for a work order type, and
 * by keeping the map in step with app events. Static helpers sort the selected GIS features into
 * compatible type/layer combinations, remove each matched feature from the caller's list, and warn
 * about the leftovers or ask the user to confirm them. The confirmation comes back as a
 * ConfirmDialogEvent, which leads through onConfirm, an optional layer pick list and
 * handleAllLayers to submitChildDomainItems. The instance side keeps one MapState and receives
 * event bus events only after subscribeAndLoadFilter has registered it; unsubscribe ends that.
 * Those events load map states, query results, filter changes and child work orders, and
 * subclasses do the drawing through the abstract methods. childWorkOrders is replaced on every
 * child load and nulled by clearMap, so a background load whose map is no longer the current one
 * drops its results.
 */
package com.welvavex.unity.ui;

import android.util.Log;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.welvavex.common.Platform;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.ColorUtils;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.unity.GenericListDialogData;
import com.welvavex.unity.MapViewData;
import com.welvavex.unity.PickListDialogController;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.WorkOrderHolder;
import com.welvavex.unity.WorkOrderPair;
import com.welvavex.unity.cityworks.common.CityworksConfig;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.common.InspectionAllAttributes;
import com.welvavex.unity.cityworks.inspections.InspectionDomainItems;
import com.welvavex.unity.cityworks.inspections.InspectionSeedTask;
import com.welvavex.unity.cityworks.workorders.CityworksWorkOrderConfig;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.BasemapListItem;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemListItem;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetailItem;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.data.FormListItem;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.MapState;
import com.welvavex.unity.data.ReplicaListItem;
import com.welvavex.unity.db.config.ModuleWorkOrderTypeData;
import com.welvavex.unity.db.config.UserData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.ChildDomainItemListManager;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.location.LocationFormatter;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.map.MapGeometryQuery;
import com.welvavex.unity.map.MapQueryTaskResult;
import com.welvavex.unity.map.WorkOrderRequest;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.model.common.Module;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.DomainItemTypeMapLayer;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.DomainValue;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.model.work.IsolationTraceExtras;
import com.welvavex.unity.util.ListContentType;
import com.welvavex.unity.util.Pair;
import com.welvavex.unity.util.PickListItem;
import com.welvavex.util.IndexedLinkedHashMap;
import com.welvavex.util.android.ws.WebServiceException;
import com.welvavex.util.arcgis.FeatureLookup;

import kotlin.jvm.functions.Function1;
import mapevents.LocateMapFeatureEvent;
import mapevents.ShowAssetsAndFormsEvent;
import mapevents.ShowMapFeatureEvent;
import events.QueryValueChangeEvent;
import filterevents.FilterConfigUpdatedEvent;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds the shared selection and event logic; subclasses provide the map view through the abstract
 * zoom, show, highlight and filter methods.
 */
public abstract class MapManager
{

	/**
	 * Replaced with a new map at the start of every loadChildWorkOrders and set to null by
	 * clearMap, so background loads compare identity against it to tell whether they are still
	 * current.
	 */
	protected Multimap<String, DomainItem> childWorkOrders;
	public Map<Long, Integer> childWorkOrderExtraGraphicIdMap;
	public Map<Long, Integer> childWorkOrderGraphicIdMap;
	public Map<Long, Integer> workorderGraphicIdMap;
	/**
	 * Filled by reloadDomainItems from the form list items of the work orders it loaded.
	 */
	public Collection<FormListItem> formListItems;
	/**
	 * Written only by subscribeAndLoadFilter, and only when it resolves a child work order type;
	 * otherwise it keeps its previous value.
	 */
	protected FilterConfig filterChildConfig;
	/**
	 * Replaced by every reloadDomainItems call with the work order list items for the current user
	 * and module.
	 */
	protected Collection<DomainItemListItem> domainItemListItems;
	
	/**
	 * Stops a second EventBus.register call for the same instance when subscribeAndLoadFilter runs
	 * again.
	 */
	private boolean subscribed = false;
	/**
     * Filtered work order id list.
     */
	public HashSet<Long> filteredWorkOrderIds;
	/**
	 * Final, and never replaced: loadMapState copies incoming states into it with applyState, so
	 * any code holding this reference sees each update.
	 */
	protected final MapState mapState = new MapState();
	/**
	 * Nano time that filter changes were last applied.
	 */
	private long lastFilterNanos;
	/**
	 * Set at construction and after each reloadDomainItems; sync events that are not newer than
	 * this value are ignored.
	 */
	protected long lastWorkOrderRefreshNanos;
	
	private long lastRefreshNanos = System.nanoTime();
	
	/**
	 * Cyan with alpha 125 of 255, so about half transparent; the dim variant lowers green and blue
	 * from 255 to 200.
	 */
	public static final int highlightColor = ColorUtils.argb(125, 0, 255, 255);
	public static final int highlightColorDim = ColorUtils.argb(125, 0, 200, 200);
	
	public ZoomRequest pendingZoomToGeometry;
	public MapManager()
	{
		lastWorkOrderRefreshNanos = System.nanoTime();
		filteredWorkOrderIds = null;
	}
	
	/**
	 * Returns list of all BasemapListItems available for current project/module.
	 * @param moduleId
	 */
	public static List<BasemapListItem> getBasemapListItems(final long moduleId)
	{			
		// Builds the list in three parts: online base layers of the module (skipped for a
		// Cityworks WebGIS current module), then local files that have a matching artifact, sorted
		// by display text, then the remaining local files in file name order. For example, files
		// a.tpk and b.tpk plus an artifact "Streets" for b.tpk give the base layers, then
		// "Streets", then "a.tpk".
		List<BasemapListItem> basemapListItems = new ArrayList<BasemapListItem>();	
		
		if (!Module.isCityworksWebGISModule(State.getInstance().getCurrentModuleId())) {
			for (MapLayerSelection mapLayerSelection : FormDefinitionStore.getMapLayerSelections(moduleId)) {
				if (MapLayer.MapLayerType.Base == mapLayerSelection.getMapLayer().getMapLayerType()) {						
					String _localBasemapDisplayText = Platform.getInstance().formatString(StringResources.basemapLabel,
							mapLayerSelection.getMapLayer().getLabel());
					// Online items carry the map layer id as their value, while local items
					// further down carry a file name.
					String _mapLayerId = String.valueOf(mapLayerSelection.getMapLayer().getId());
					basemapListItems.add(new BasemapListItem(_localBasemapDisplayText, _mapLayerId));
				}
			}
		}
		
		//Get all local basemaps
		String basemapDir = State.getInstance().getBasemapDir();
		File[] files = State.getInstance().listBasemapFiles(basemapDir);
		// A TreeSet sorts the file names and drops duplicates, so leftover files are listed
		// alphabetically.
		TreeSet<String> tpkFileNames = new TreeSet<String>();
		for (File file : files) {
			tpkFileNames.add(file.getName());
		}
		
		//Get matching artifacts
		Map<String, Artifact> remainingArtifacts = new HashMap<String, Artifact>();
		Map<String, Artifact> allArtifacts = State.getInstance().getBasemapArtifacts();
		for (Map.Entry<String, Artifact> entry: allArtifacts.entrySet()) {
			remainingArtifacts.put(entry.getKey(), entry.getValue());
		}
		// The matching removes every matched name from tpkFileNames, so the loop below adds only
		// files that have no artifact.
		List<Artifact> localBasemapArtifacts = matchArtifactsByFileName(remainingArtifacts, tpkFileNames);
		for (Artifact localBasemapArtifact: localBasemapArtifacts) {
			String displayText = localBasemapArtifact.getDisplayText();
			String filename = localBasemapArtifact.getFileName();
			basemapListItems.add(new BasemapListItem(displayText, filename));
		}
		
		//Include any remaining tpk files as separate locals
		for (String unmatchedFilename: tpkFileNames)
		{
			basemapListItems.add(new BasemapListItem(unmatchedFilename, unmatchedFilename));
		}
		
		return basemapListItems;
	}
	
	/**
	 * Finds the "asset to inspect" attribute ID of the given work order type.
	 * @param workOrderTypeId
	 * the workOrderTypeId being looked for
	 * @return the attribute ID, or -1 if there is none
	 */
	private static long findAssetToInspectId(Long workOrderTypeId)
	{
		// Returns -1 when the type has no attribute definitions or none named after the
		// asset-to-inspect attribute.
		Map<String, AttributeDefinition> cwoAttributes = CommonUtil.getAttributeDefinitions(workOrderTypeId);
		long assetToInspectId = -1L;
		if (cwoAttributes != null)
		{
			AttributeDefinition attribute = cwoAttributes.get(InspectionAllAttributes.assetToInspect.name());
			if (attribute != null)
				assetToInspectId = attribute.getId();
		}
		return assetToInspectId;
	}

	/**
	 * Returns null when the work order type has no module (Long.MIN_VALUE) or belongs to the
	 * current module; callers read null as "use child asset layers". For any other module it maps
	 * each searchable asset layer id to a combo carrying the compatible type, which is the
	 * Cityworks work order type for Cityworks work orders. Layers that are not child assets are
	 * kept only for Cityworks work orders.
	 */
	public static Multimap<Long, DomainItemTypeMapLayer> createDomainItemLayerMap(WorkOrderTypeData workOrderType)
	{
		long moduleId = workOrderType.getModuleId();
		boolean isCWO = workOrderType.isCityworksWorkOrder();
		long compatibleTypeId = isCWO ? CityworksWorkOrderConfig.INSTANCE.getWorkOrderTypeId() : workOrderType.getCompatibleTypeId();
		Multimap<Long, DomainItemTypeMapLayer> layerMap = null;

		if (moduleId != Long.MIN_VALUE && moduleId != State.getInstance().getCurrentModuleId())
		{
			layerMap = LinkedListMultimap.create();
			for (MapLayerSelection mls : State.getInstance().getMapLayerSelections(moduleId, MapLayer.MapLayerType.ASSET, true))
			{
				if (!mls.isChildAsset() && !isCWO)
					continue;
				if (!mls.isSearchable())
					continue;

				DomainItemTypeMapLayer itemLayer = new DomainItemTypeMapLayer(mls.getMapLayer().getId(), compatibleTypeId);
				layerMap.put(mls.getMapLayer().getId(), itemLayer);
			}
		}

		return layerMap;
	}

	/**
	 * Filter the given map layers according to the given work order type module. Include both searchable and
	 * {@link MapLayerSelection#isChildAsset() child asset} layers.
	 * @param workOrderType
	 * @param allLayers
	 * @return filtered set
	 */
	public static Set<MapLayerSelection> filterSelectionsForType(WorkOrderTypeData workOrderType, Collection<MapLayerSelection> allLayers)
	{
		// With a null layer map only child asset layers pass; otherwise a layer passes when its id
		// is a key of the map, so searchability is only tested when that map is built.
		Set<MapLayerSelection> eligibleLayers = new HashSet<>();
		Multimap<Long, DomainItemTypeMapLayer> layerTypes = createDomainItemLayerMap(workOrderType);
		for (MapLayerSelection selection: allLayers)
		{
			if (layerTypes == null)
			{
				if (selection.isChildAsset())
					eligibleLayers.add(selection);
			}
			else if (layerTypes.containsKey(selection.getMapLayer().getId()))
				eligibleLayers.add(selection);
		}
		return eligibleLayers;
	}

	/**
	 * Arrange the given list into groups associated to the given layers.
	 * @param gisFeatures
	 * @param defaultLayer
	 * @return arranged features inside a hashmap stored with different mapLayer it is supposed to be displayed in,
	 * 	         to be used to render a listview
	 */
	public static IndexedLinkedHashMap<MapLayer, List<FeatureListItem>> groupByMapLayer(List<FeatureListItem> gisFeatures, MapLayer defaultLayer)
	{
		// Features without feature info go under defaultLayer; layers keep the order of their
		// first feature and each list keeps input order, so features on layers A, B, A give A: [1,
		// 3] and B: [2].
		IndexedLinkedHashMap<MapLayer, List<FeatureListItem>> featuresMap = new IndexedLinkedHashMap<MapLayer, List<FeatureListItem>>();
		for (FeatureListItem feature : gisFeatures)
		{
			MapLayer layer;

			if (feature.getFeatureInfo() != null)
			{
				layer = feature.getFeatureInfo().getMapLayerSelection().getMapLayer();
			}
			else
			{
				layer = defaultLayer;
			}

			if (!featuresMap.containsKey(layer))
			{
				List<FeatureListItem> featuresList = new ArrayList<FeatureListItem>();
				featuresList.add(feature);
				featuresMap.put(layer, featuresList);
			}
			else
			{
				featuresMap.get(layer).add(feature);
			}
		}
		return featuresMap;
	}
	
	/**
	 * Needs isolation to be available and a selected work order that can be found; each failure
	 * ends with a toast or a log entry and nothing else.
	 */
	private void isolateNetwork() {
		if (!mapState.isIsolateNetworkAvailable()) {
			Platform.getInstance().showToast(StringResources.isolateNetworkUnavailable, 1);
			return;
		}
		
		Long workOrderId = mapState.getSelectedWorkOrderId();
		if (null == workOrderId) {
			AppLog.logError("Isolate Network requested but no work order provided: " + mapState.getSelectedWorkOrderId());
			return;
		}

		DomainItem workOrder = DomainItemRepository.findWorkOrderByLocalId(workOrderId);
		if (null == workOrder) {
			AppLog.logError("Isolate Network requested but unable to find work order: " + mapState.getSelectedWorkOrderId());
			return;
		}
		
		// The flag is cleared before drawing so that a later loadMapState does not run the
		// isolation again.
		mapState.setIsolateNetwork(false);
		
		// An explicit isolation point from the trace extras wins over the work order's own
		// geometry.
		if (mapState.getIsolationTraceExtras() != null)
		{
			IsolationTraceExtras isolationOptions = mapState.getIsolationTraceExtras();
			if (isolationOptions.getIsolationPoint() != null)
			{
				//If isolation point is provided, use it.
				showIsolateNetwork(isolationOptions.getIsolationPoint());
				return;
			}
		}
		
		//Otherwise use the work order.
		MapGeometry workOrderGeometry = workOrder.getGeometry();
		showIsolateNetwork(workOrderGeometry);
	}

	/**
	 * Similar to {@link #filterAndShowFeatures(long, List, Collection)},
	 * except instead of showing the result, a boolean value indicating whether any of the given features remain unmatched will be returned.
	 * @param workOrderTypeId
	 * @param gisFeatures
	 * @param attributes
	 * @return whether filtered feature list is not empty
	 */
	public static boolean hasFilteredFeatures(long workOrderTypeId, List<FeatureListItem> gisFeatures, Collection<AttributeDefinition> attributes)
	{
		// The throwaway multimap keeps the matched combos out of the caller's sight, but
		// gisFeatures is still changed: every matched feature is removed from it.
		return filterFeatures(LinkedListMultimap.<DomainItemTypeMapLayer, FeatureListItem>create(), workOrderTypeId, gisFeatures, attributes);
	}

	/**
	 * Sorts the selected features into the work order type's map layers (as filterFeatures does, with
	 * the type's form attributes) and tells whether one of them fell under the given map layer.
	 */
	public static boolean isParentInMapLayer(LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem> vddFeatures, long workOrderTypeId, List<FeatureListItem> gisFeatures, MapLayer mapLayer)
	{
		// The work order type must exist, since its form definition is read without a null check.
		// vddFeatures is filled as a side effect and gisFeatures loses its matched features.
		WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
		filterFeatures(vddFeatures, workOrderTypeId, gisFeatures, FormDefinitionStore.getAttributeDefinitions(workOrderType.getFormDefinitionId()));
		if (mapLayer == null)
			return false;
		for (DomainItemTypeMapLayer layer : vddFeatures.keySet())
		{
			// A match needs the given layer's id to equal a combo's compatible map layer id; a
			// layer with a null id never matches.
			if (mapLayer.getId() != null && layer.getCompatibleMapLayerId() == mapLayer.getId())
				return true;
		}
		return false;
	}

	/**
	 * Filter given asset features according to the given work order type/attribute combo.
	 * @param vddFeatures hashmap to store vdd asset features
	 * @param workOrderTypeId
	 * @param gisFeatures map features provided by from user selection on MapCallout
	 * @param attributes all attributes from config
	 * @return whether any features remain in gisFeatures after filtering
	 */
	public static boolean filterFeatures(LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem> vddFeatures, long workOrderTypeId, List<FeatureListItem> gisFeatures, Collection<AttributeDefinition> attributes)
	{
		// Each new-model DomainItems attribute runs its own pass over what is left of gisFeatures,
		// so a feature taken by an earlier attribute is not seen by later ones. The legacy pass
		// runs only when no attribute uses the new model, and it runs with its error dialog off.
		boolean oldModel = true;
		for (AttributeDefinition attribute : attributes)
		{
			if (attribute.getFieldType() == FieldType.FieldTypeDomainItems)
			{
				if (!attribute.isOldChildRelationshipModel())
				{
					filterFeaturesByDomainItemType(gisFeatures, vddFeatures, workOrderTypeId, attribute.getId());
					oldModel = false;
				}
			}
		}

		if (oldModel)
			filterFeaturesByLegacyDomainItem(gisFeatures, vddFeatures, workOrderTypeId, attributes, false);

		// True means at least one feature stayed unmatched.
		if (gisFeatures.size() <= 0)
			return false;
		return true;
	}

	/**
	 * Runs on a background thread from validateAndApplyMapState and chooses one of three paths:
	 * child work order mode shows layers for the attribute, asset summary mode posts summaries for
	 * the map view, and any other mode clears the temporary children and runs the feed loader.
	 */
	private static void applyMapState(MapState mapState, List<FeatureListItem> gisFeatures, final Runnable feedLoader)
	{
		if (mapState.getIsolationTraceExtras() != null)
		{
			Map<String, Object> submissionExtras = new HashMap<>();
			submissionExtras.put(FieldType.FieldTypeIsolateNetwork.toString(), mapState.getIsolationTraceExtras());
		}

		if (mapState.isChildWorkOrderMode())
		{
			showLayersForAttribute(mapState.getWorkOrderType(), mapState.getAttributeDefinition(), gisFeatures);
		}
		else if (mapState.isAssetSummaryMode())
		{
			// Relies on createAssetSummaries returning a LinkedHashMap; any other map type would
			// fail this cast.
			LinkedHashMap<String, AssetSummary> assetSummaries = (LinkedHashMap<String, AssetSummary>) AssetSummary.createAssetSummaries(gisFeatures);

			// The points captured by the location manager travel with the summaries, so the view
			// can draw them as well.
			List drawingPoints = LocationManager2.getInstance(true).getCapturedPoints();
			MapViewData vieData = new MapViewData(assetSummaries, mapState);
			vieData.setDrawingPoints(drawingPoints);
			vieData.setVisible(true);
			EventBus.getDefault().post(vieData);

		}
		else
		{
			// remove children of the temporary parent id before loading
			DomainItem.deleteChildrenByParent(-9223372036854775688L);

			feedLoader.run();
		}
	}

	/**
	 * Showing layers based on user specified filter criteria
	 *
	 * @param mapState a definition of what features to show on the map
	 * @param gisFeatures a list of gis features to be displayed, if applicable
	 */
	public static void validateAndApplyMapState(final MapState mapState, final List<FeatureListItem> gisFeatures, final Runnable feedLoader)
	{
		// The guard applies only to a Cityworks inspection classification in asset-to-inspect or
		// child work order mode, with both a work order type and a selected work order. It stops
		// with a dialog when the work order already has an asset-to-inspect child or when more
		// than one feature was picked. Every other case goes on to applyMapState in the
		// background.
		DomainItemClassification domainItemClassification = DomainItemClassification.get(State.getInstance().getCurrentClassificationId());
		if (domainItemClassification != null && domainItemClassification.isCityworksInspectionClassification()
				&& (mapState.isAssetToInspectMode() || mapState.isChildWorkOrderMode()) &&  mapState.getWorkOrderType() != null && mapState.getSelectedWorkOrderId() != null)
		{
			long assetToInspectAttrId = MapManager.findAssetToInspectId(mapState.getWorkOrderType());
			boolean foundAssetToInspect = DomainItem.findChildrenByAttribute(mapState.getSelectedWorkOrderId().longValue(), assetToInspectAttrId).size() > 0;
			if (foundAssetToInspect)
			{
				AppUiHelper.getInstance().showDialog(new DialogArgs<>("", Platform.getInstance().getString(StringResources.assetToInspectExists)));
				return;
			}
			else if (gisFeatures != null && gisFeatures.size() > 1) // only one Asset to inspect can be selected from Map.
			{
				AppUiHelper.getInstance().showDialog(new DialogArgs<>("", Platform.getInstance().getString(StringResources.singleAssetToInspect)));
				return;
			}
		}

		Platform.getInstance().runInBackground(() -> applyMapState(mapState, gisFeatures, feedLoader));
	}

	public static void showLayersForAttribute(Long workOrderTypeId, AttributeDefinition attribute, List<FeatureListItem> gisFeatures)
	{
		Collection<AttributeDefinition> attributes;
		if (attribute == null)
		{
			// With no attribute given, every attribute of the type's form definition takes part in
			// the filtering.
			attributes = FormDefinitionStore.getAttributeMapByFormDefinition(FormDefinitionStore.getWorkOrderType(workOrderTypeId).getFormDefinitionId()).values();
		}
		else
			attributes = Collections.singleton(attribute);

		filterAndShowFeatures(workOrderTypeId, gisFeatures, attributes);
	}

	/**
	 * this pops up the dialog box, and user has to confirm or cancel it. With this, Asset objects which are not eligible for submission would not be submitted
	 * 如果选择的资产包含不兼容的图层，则弹出询问对话框，以便用户确认
	 * @param vddFeatures hashmap to store vdd asset features
	 * @param gisFeatures map features provided by from user selection on MapCallout  用户选择的 控点列表（this is used to display invalid assets)
	 * @param workOrderTypeId
	 */
	/**
	 * Groups search results by their map layer, layers in the order they first appear and items in
	 * input order. Items with no layer (such as replica items) go under the given placeholder.
	 */
	public static IndexedLinkedHashMap<MapLayer, List<FeatureListItem>> groupByLayer(Collection<? extends FeatureListItem> items, MapLayer placeholder)
	{
		// Unlike groupByMapLayer, it reads the layer straight from the feature info and also falls
		// back to the placeholder when that layer is null. For example, two items on layer L and
		// one replica item give L: [a, b] and placeholder: [r].
		IndexedLinkedHashMap<MapLayer, List<FeatureListItem>> layers = new IndexedLinkedHashMap<>();
		for (FeatureListItem item : items)
		{
			MapLayer layer = item.getFeatureInfo() != null && item.getFeatureInfo().getMapLayer() != null
					? item.getFeatureInfo().getMapLayer() : placeholder;
			List<FeatureListItem> list = layers.get(layer);
			if (list == null)
			{
				list = new ArrayList<>();
				layers.put(layer, list);
			}
			list.add(item);
		}
		return layers;
	}

	/**
	 * Expects gisFeatures to hold only the leftovers after filtering, and each of them must have
	 * feature info with a map layer. It ends in one of three ways: nothing matched gives an error
	 * dialog, matches with leftovers give a confirm dialog, and matches without leftovers post the
	 * confirm event directly.
	 */
	public static void warnInvalidFeatures(LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem> vddFeatures, List<FeatureListItem> gisFeatures, long workOrderTypeId)
	{
		// A LinkedHashSet lists each unusable layer name once, in first-seen order, for the dialog
		// text.
		Set<String> invalidFeatures = new LinkedHashSet<>();
		for (FeatureListItem feature : gisFeatures)
		{
			String layerName = feature.getFeatureInfo().getMapLayer().getLayerName();
			invalidFeatures.add(layerName);
		}

		if (vddFeatures.isEmpty())
		{
			WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
			AppLog.logError("No compatible assets with type: " + workOrderType + " selected");
			String title = Platform.getInstance().getString(StringResources.noCompatibleAssetsTitle);
			String message = Platform.getInstance().formatString(StringResources.noCompatibleAssetsMessage, workOrderType.getName(), TextUtils2.join(invalidFeatures, ", "));
			AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message));
		}
		else
		{
			AppLog.logInfo("Selected DomainItemFeatures size - " + vddFeatures.size());
			// The pair of type id and matched combos rides on the dialog or event, and onConfirm
			// unpacks it.
			Pair<Long, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem>> arg = new Pair<>(workOrderTypeId, vddFeatures);
			if (!invalidFeatures.isEmpty())
			{
				//some assets do not have compatible layer or compatible layers which have been selected. A dialog confirmation will appear with list of names of invalid assets
				WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
				String message = Platform.getInstance().formatString(StringResources.invalidFeaturesMessage, workOrderType.getName(), TextUtils2.join(invalidFeatures, ", "),
						workOrderType.getName());
				AppUiHelper.getInstance().showDialog(
						new DialogArgs<>(Platform.getInstance().getString(StringResources.invalidFeaturesTitle), message).setShowOkButton(true)
								.setOkButtonText(Platform.getInstance().getString(StringResources.invalidFeaturesConfirm)).setCancelable(true)
								.setTag("CONFIRM_DISCARD_INVALID_FEATURES").setArg(arg));
			}
			else
			{
				// Posting the event directly makes onConfirm behave as if the user had confirmed.
				// It is sticky, so a subscriber that registers later still receives it.
				EventBus.getDefault().postSticky(new ConfirmDialogEvent<>("CONFIRM_DISCARD_INVALID_FEATURES", arg, null));
			}
		}
	}
	
	/**
	 * Returns true if the detail item is a network feature and, for some work order type of the current
	 * module, filtering leaves none of the selected network features.
	 */
	public static boolean hasIncompatibleNetworkFeature(final FeatureDetailItem currentDetailItem, List<FeatureListItem> selectedFeatureListItems)
	{			
		// Only network feature details are checked.
		if (currentDetailItem.getType() != FeatureDetailItem.FeatureDetailType.NETWORK_FEATURE)
			return false;
		
		// Tries each work order type of the current module and returns true at the first type for
		// which filtering matches every selected network feature. The list is rebuilt on every
		// pass because hasFilteredFeatures removes matched features from the list it is given.
		long moduleId = State.getInstance().getCurrentModuleId();		
		for (ModuleWorkOrderTypeData workOrderTypeData : FormDefinitionStore.moduleWorkOrderTypesByModule.get(moduleId))
		{
			long workOrderTypeId = workOrderTypeData.getWorkOrderTypeId();
			
			// Build selectedGisFeatures list
			ArrayList<FeatureListItem> selectedGisFeatures = new ArrayList<FeatureListItem>();
			for (FeatureListItem featureListItem : selectedFeatureListItems)
			{
				if (!featureListItem.isNetworkFeature()) continue;
				
				selectedGisFeatures.add(featureListItem);
			}
			// When no selected item is a network feature, the detail item's own network feature
			// stands in for the selection.
			if (selectedGisFeatures.size() == 0)
			{		
				if (currentDetailItem.getNetworkFeature() != null)
				{
					selectedGisFeatures.add(currentDetailItem.getNetworkFeature().toListItem());
				}
				else
					AppLog.logError("Feature.getNetworkFeature() returned null");
			}
			
			Collection<AttributeDefinition> attributes = FormDefinitionStore.getAttributeDefinitions(
					FormDefinitionStore.getWorkOrderType(workOrderTypeData.getWorkOrderTypeId()).getFormDefinitionId());
			
			if (!hasFilteredFeatures(workOrderTypeId, selectedGisFeatures, attributes))
				return true;
		}
		return false;
	}

	public static boolean canPerformCwoAction(FeatureListItem feature, MapState mapState)
	{
		// Cityworks work order actions must be allowed for the classification or for the map
		// state's work order type, except in asset summary mode, which skips this test.
		DomainItemClassification domainItemClassification = DomainItemClassification.get(State.getInstance().getCurrentClassificationId());
		boolean allowCWoAction = domainItemClassification != null && (domainItemClassification.isCWOActionAllowedAtClassificationLevel()
				|| domainItemClassification.isCWOActionAllowedAtWorkOrderTypeLevel(mapState.getWorkOrderType()));
		if (!mapState.isAssetSummaryMode() && !allowCWoAction)
			return false;

		// Form and work order list items depend on the map state's work-order-selectable flag,
		// asset list items are never selectable here, and any other feature is.
		boolean selectable = !(feature instanceof FormListItem || feature instanceof DomainItemListItem);

		if (!selectable)
			selectable = mapState.isWorkOrderSelectable();
		else if (feature instanceof AssetListItem)
			selectable = false;

		// Outside the asset summary, child and asset-to-inspect modes, creating a work order must
		// also be permitted for the classification.
		if (!mapState.isAssetSummaryMode() && !mapState.isChildWorkOrderMode() && !mapState.isAssetToInspectMode())
		{
			if (!selectable || !(State.getInstance().isActionAllowed(State.ClassificationAction.CREATE_WORK_ORDER)))
			{
				return false;
			}
		}
		return selectable;
	}

	public static boolean isSelectableItem(FeatureListItem feature, MapState mapState, boolean isCityworksInspection)
	{
		// Work order items are never selectable in asset-to-inspect mode, and asset items are not
		// selectable there either for a Cityworks inspection.
		if (feature instanceof DomainItemListItem && mapState.isAssetToInspectMode())
		{
			return false;
		}
		if (feature instanceof AssetListItem && mapState.isAssetToInspectMode() && isCityworksInspection)
		{
			return false;
		}
		return true;
	}

	public static boolean submitMapItems(Multimap<DomainItemTypeMapLayer, FeatureListItem> ditlmFeatureMap, MapState mapState, MapGeometry geometry)
	{
		// The arguments go in by position: the child mode flag fills acceptEmptyAttributes, which
		// decides whether the real parent id is kept; the accept-empty-selection flag fills
		// acceptEmptyGeometry; and the alternate work order id fills relationshipAttributeId.
		return submitChildDomainItems(ditlmFeatureMap, mapState.isChildWorkOrderMode(), mapState.isAcceptEmptySelection(), mapState.getSelectedWorkOrderId(), mapState.getSelectedAlternateWorkOrderId(), mapState.getIsolationTraceExtras(),
				geometry);
	}

	public static void onWorkOrderTypeSelected(long workOrderTypeId, List<FeatureListItem> gisFeatures)
	{
		AppLog.logInfo("onWorkOrderTypeSelected");
		WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
		// The current classification is switched to the type's own classification before the
		// vehicle check and the filtering run.
		Long projectId = workOrderType.getClassificationId();
		if (!projectId.equals(State.getInstance().getCurrentClassificationId()))
			State.getInstance().setCurrentClassificationId(projectId);

		if (!AppUiHelper.checkVehicleSetup(workOrderType.getName()))
			return;

		filterAndShowFeatures(workOrderTypeId, gisFeatures, FormDefinitionStore.getAttributeMapByFormDefinition(workOrderType.getFormDefinitionId()).values());
	}

	/**
	 * Return Artifact objects matching by file name, sorted by display text.
	 * NOTE: Matched fileNames are removed from parameter fileNames.
	 *
	 * @param allArtifacts
	 * @param fileNames
	 */
	private static List<Artifact> matchArtifactsByFileName(Map<String, Artifact> allArtifacts, Set<String> fileNames)
	{
		// Matching only reads allArtifacts but removes each matched name from fileNames. The sort
		// uses String.compareTo, so it is case-sensitive and "Zoo" sorts before "apple".
		List<Artifact> matchingArtifacts = new ArrayList<Artifact>();		
		Iterator<Artifact> allArtifactsIterator = allArtifacts.values().iterator();
		while (allArtifactsIterator.hasNext()) {
			Artifact nextArtifact = allArtifactsIterator.next();
			String nextArtifactFileName = nextArtifact.getFileName();
			if (!fileNames.contains(nextArtifactFileName)) {
				continue;
			}
			
			matchingArtifacts.add(nextArtifact);
			fileNames.remove(nextArtifactFileName);
		}
		Collections.sort(matchingArtifacts, new Comparator<Artifact>() {
			@Override
			public int compare(Artifact lhs, Artifact rhs) {
				return lhs.getDisplayText().compareTo(rhs.getDisplayText());
			}			
		});
		return matchingArtifacts;
	}
	
	/**
	 * Sorts the given features into compatible type/layer combos for the work order type and then
	 * warns about or confirms the result.
	 * @param workOrderTypeId
	 * @param gisFeatures features to sort; matched features are removed from this list
	 * @param vddAttributes
	 */
	public static void filterAndShowFeatures(long workOrderTypeId, List<FeatureListItem> gisFeatures, Collection<AttributeDefinition> vddAttributes)
	{
		// When the attributes hold Cityworks work order attributes, the new-model loop is skipped
		// and the legacy path handles everything. Otherwise only DomainItems attributes that use
		// the new model and have type/layer mappings get their own pass. A legacy failure has
		// already shown its error dialog, so the method returns without warning about leftovers.
		LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem> domainItemFeatures = LinkedListMultimap.create();
		boolean oldModel = true;
		boolean hasWorkOrderAttributes = CityworksWorkOrderConfig.hasCityworksWorkOrderAttributes(vddAttributes,
				workOrderTypeId);
		if (!hasWorkOrderAttributes)
		{
			for (AttributeDefinition attribute : vddAttributes)
			{				
			    if (attribute.getFieldType() == FieldType.FieldTypeDomainItems)
			    {
			    	//is attribute attached to appropriate type?
					Multimap<Long, DomainItemTypeMapLayer> layers = DomainItemTypeMapLayer.findByTypeAttribute(workOrderTypeId, attribute.getId());
					if (!attribute.isOldChildRelationshipModel() && !layers.isEmpty())
					{
			    		filterFeaturesByDomainItemType(gisFeatures, domainItemFeatures, workOrderTypeId, attribute.getId());
			    		oldModel = false;
					}
			    }
			}
		}
	   
	    if (oldModel)
	    {
	    	if (!filterFeaturesByLegacyDomainItem(gisFeatures, domainItemFeatures, workOrderTypeId, vddAttributes, true))
	    		return;
	    }
	    
	    warnInvalidFeatures(domainItemFeatures, gisFeatures, workOrderTypeId);
	}
	
	/**
	 * Populate the multimap with assets that have a compatible domain type/layer combo.
	 * Will also discard any assets from gisFeatures that have been added to multimap.
	 * @param gisFeatures
	 * @param domainItemFeatures
	 * @param workOrderTypeId
	 * @param attributeId specifies a domain item attribute which identifies the compatible domain item type
	 */
	public static void filterFeaturesByDomainItemType(List<FeatureListItem> gisFeatures, Multimap<DomainItemTypeMapLayer, FeatureListItem> domainItemFeatures, long workOrderTypeId, long attributeId)
	{
		// Matches features through the type and attribute combos keyed by map layer id, and moves
		// each matched feature from gisFeatures into domainItemFeatures. When several combos exist
		// for one layer, the first one is used.
		AppLog.logDebug("filterFeaturesByDomainItemTypeNewModel");
		Multimap<Long, DomainItemTypeMapLayer> layerTypes = DomainItemTypeMapLayer.findByTypeAttribute(workOrderTypeId, attributeId);
		Iterator<FeatureListItem> featuresIterator = gisFeatures.iterator();
	    while (featuresIterator.hasNext())
	    {
	    	FeatureListItem currentFeature = featuresIterator.next();
	    	Collection<DomainItemTypeMapLayer> typeLayers;
	    	
	    	// Replica items have no layer of their own, so they take the first combo of any layer
	    	// for this type and attribute.
	    	if (currentFeature instanceof ReplicaListItem)
			{
				typeLayers = DomainItemTypeMapLayer.findByTypeAttribute(workOrderTypeId, attributeId).values();
				if (!typeLayers.isEmpty())
				{
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the list is being walked.
					featuresIterator.remove();
					DomainItemTypeMapLayer itemLayer = typeLayers.iterator().next();
					domainItemFeatures.put(itemLayer, currentFeature);
				}
				continue;
			}

			// Every non-replica feature must have feature info with a map layer, or this lookup
			// fails.
			typeLayers = layerTypes.get(currentFeature.getFeatureInfo().getMapLayer().getId());
	    	if (!typeLayers.isEmpty())
		    {
	    		featuresIterator.remove();
	    		DomainItemTypeMapLayer itemLayer = typeLayers.iterator().next();
	    		domainItemFeatures.put(itemLayer, currentFeature);
		    }
	    }
	}
	
	/**
	 * Old model with attribute on a child table.
	 * This approach assumes that the LayerId corresponds to the compatible domain item type.
	 * @param gisFeatures
	 * @param domainItemFeatures
	 * @param workOrderTypeId
	 * @param attributes
	 * @param showError
	 * @return whether a compatible domain item type was found
	 */
	public static boolean filterFeaturesByLegacyDomainItem(List<FeatureListItem> gisFeatures, Multimap<DomainItemTypeMapLayer, FeatureListItem> domainItemFeatures, long workOrderTypeId, Collection<AttributeDefinition> attributes, boolean showError)
	{
		// The compatible type comes from the Cityworks work order config for Cityworks work
		// orders, otherwise from the type's own compatible type; with neither, it shows an error
		// dialog if asked to and returns false. A found type returns true even when no feature
		// matched.
		AppLog.logDebug("filterFeaturesByDomainItemTypeOldModel");
	    WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
	    Long compatibleTypeId;
	    if (workOrderType.isCityworksWorkOrder())
	    	compatibleTypeId = CityworksWorkOrderConfig.INSTANCE.getWorkOrderTypeId();
	    else if (workOrderType.getCompatibleTypeId() != null)
	    	compatibleTypeId = workOrderType.getCompatibleTypeId();
	    else
	    	compatibleTypeId = null;
	    
	    if (compatibleTypeId != null)
	    {
			Set<MapLayerSelection> searchableLayers = filterSelectionsForType(workOrderType, FormDefinitionStore.getMapLayerSelections(State.getInstance().getCurrentModuleId()));
			Iterator<FeatureListItem> featuresIterator = gisFeatures.iterator();
	    	while (featuresIterator.hasNext())
	    	{
	    		FeatureListItem currentFeature = featuresIterator.next();
	    		// Features without feature info are always taken and get layer id -1; the others
	    		// must be on a layer that filterSelectionsForType allows.
	    		if (currentFeature.getFeatureInfo() == null || searchableLayers.contains(currentFeature.getFeatureInfo().getMapLayerSelection()))
	    		{
	    			long layerId = currentFeature.getFeatureInfo() != null ? currentFeature.getFeatureInfo().getMapLayer().getId() : -1L;
		    		DomainItemTypeMapLayer itemLayer = new DomainItemTypeMapLayer(layerId, compatibleTypeId);
		    		if (workOrderType.isCityworksWorkOrder())
		    		{
		    			// For Cityworks work orders the combo also carries the work order type
		    			// and, when one is found, the asset attribute.
		    			itemLayer.setDomainItemTypeId(workOrderTypeId);
		    			AbstractIdentityModel attribute = CityworksWorkOrderConfig.findWorkOrderAssetAttribute(attributes);
		    			if (attribute != null)
		    				itemLayer.setAttributeDefinition(attribute.getId());
		    		}
		    		domainItemFeatures.put(itemLayer, currentFeature);
		    		featuresIterator.remove();
	    		}
	    	}
	    	return true;
	    }
	    if (showError)
	    	AppUiHelper.getInstance().showDialog(new DialogArgs<>(StringResources.noCompatibleTypeTitle,
	    			StringResources.noCompatibleTypeMessage).setError(true));
	    return false;
	}

	
	
	/**
	 * Loads the child work orders of the given work order into the multimap.
	 * @param childWorkOrders
	 * all child workorders of work order
	 * @param grandParentId
	 * work order to load children for
	 * @param relationshipId
	 * domain item relationship that links parents to child
	 * @return the first parent of the work order when no children were found, otherwise null
	 */
	public static DomainItem loadChildWorkOrderChain(Multimap<String, DomainItem> childWorkOrders, long grandParentId, Long relationshipId)
	{
		// Counts the entries added by the load as a size difference, so 3 entries before and 5
		// after gives 2. When nothing was added and the work order has parents, the work order
		// itself is put in the map and its first parent is returned. When it has only a parent
		// relationship, the work order is added and null is returned. The map must be non-null in
		// these cases.
		int parentCount = childWorkOrders != null ? childWorkOrders.size() : 0;
		DomainItem.loadChildrenByParent(childWorkOrders, grandParentId, relationshipId);
		parentCount = (childWorkOrders != null ? childWorkOrders.size() : 0) - parentCount;
		AppLog.logDebug("  loadChildWorkOrdersAndAddListeners count: " + parentCount);
		if (parentCount == 0)
		{
			List<DomainItem> parentWorkOrders = DomainItem.findParents(grandParentId);
			if (!parentWorkOrders.isEmpty())
			{
				DomainItem rootParent = DomainItem.findById(grandParentId);
				childWorkOrders.put(rootParent.getKey(), rootParent);
				return parentWorkOrders.get(0);
			}
			else if (DomainItemRelationship.getParentId(grandParentId) != null)
			{
				DomainItem rootParent = DomainItem.findById(grandParentId);
				childWorkOrders.put(rootParent.getKey(), rootParent);
			}
		}
		return null;
	}

	public FilterConfig getFilterChildConfig()
	{
		return filterChildConfig;
	}

	public MapState getMapState()
	{
		return mapState;
	}

	/**
	 * Called by onMapQueryTaskResult with each online feature's URL as the key.
	 */
	public abstract Collection<DomainItem> getDomainItemsForKey(String featureId);
	
	public Long getWorkOrderId()
	{
		return mapState.getSelectedWorkOrderId();
	}
	
	public Set<MapLayerSelection> getSearchableSelections(Collection<MapLayerSelection> allLayers)
	{

		// Only child work order mode with both an attribute and a type narrows the layers. The old
		// model uses the type's layer rules, Cityworks work order attributes allow every
		// searchable layer, and any other attribute allows only layers mapped for the type and
		// attribute. Every other mode gets all searchable layers.
		if (getMapState().isChildWorkOrderMode() && getMapState().getAttributeDefinition() != null && getMapState().getWorkOrderType() != null)
		{
			AttributeDefinition childAttribute = getMapState().getAttributeDefinition();
			WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(getMapState().getWorkOrderType());
			if (childAttribute.isOldChildRelationshipModel())
			{
				return filterSelectionsForType(workOrderType, allLayers);
			}
			else
			{
				Set<MapLayerSelection> childLayers = new HashSet<MapLayerSelection>();
				if (CityworksWorkOrderConfig.hasCityworksWorkOrderAttributes(Collections.singleton(childAttribute), workOrderType.getTypeId()))
				{
					for (MapLayerSelection layerSelection : allLayers)
					{
						if (layerSelection.isSearchable())
							childLayers.add(layerSelection);
					}
				}
				else
				{
					Multimap<Long, DomainItemTypeMapLayer> ditlms = DomainItemTypeMapLayer.findByTypeAttribute(getMapState().getWorkOrderType(), childAttribute.getId());
					for (MapLayerSelection layerSelection : allLayers)
					{
						if (ditlms.containsKey(layerSelection.getMapLayer().getId()))
							childLayers.add(layerSelection);
					}
				}
				return childLayers;
			}
		}
		else
		{
			Set<MapLayerSelection> searchableLayers = new HashSet<MapLayerSelection>();
			for (MapLayerSelection layerSelection : allLayers)
			{
				if (layerSelection.isSearchable())
					searchableLayers.add(layerSelection);
			}
			return searchableLayers;
		}
	}

	/**
	 * Zooms the map to the current GPS position.
	 */
	protected void zoomToCurrentLocation()
	{
		if (AppLog.isLoggable(Log.DEBUG))
			AppLog.logDebug("User requested to centre on current GPS location");

		// Uses the latest fix from the location manager; without one the user gets a dialog and
		// the map stays where it is.
		BasePositionMetaData position = LocationManager2.getInstance(true).getLatestPosition();
		if (position == null)
		{
			//位置未知
			AppLog.logError("Unable to determine current location");
			String title = Platform.getInstance().getString(StringResources.locationUnavailableTitle);
			String message = Platform.getInstance().getString(StringResources.locationUnavailableMessage);
			AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message));
		}
		else
		{
			AppLog.logInfo("Zoom to current location " + LocationFormatter.describePosition(position));
			MapGeometry geometry = LocationFormatter.toMapGeometry(position);
			boolean animate = true;
			boolean centre = false;
			// Marked as a GPS result, animated and not centred.
			zoomToGeometry(geometry, true, animate, centre);
		}
	}

	/**
	 * Let MapManager impl zoom/highlight the given geometry as appropriate.
	 *
	 * @param geometry
	 * @param gpsLocation if this result is from a GPS query and thus require special handling
	 * @param animate 是否有动画
	 * @param centre
     */
	public abstract void zoomToGeometry(MapGeometry geometry, boolean gpsLocation, boolean animate, boolean centre);
	public abstract SpatialReference getSpatialReference();

	protected boolean intersectsGeometry(Geometry geometry, MapGeometry target)
	{
		return checkGeometryIntersection(geometry, target, false);
	}
	public boolean containsGeometry(Geometry geometry, MapGeometry target)
	{
		return checkGeometryIntersection(geometry, target, true);
	}
	/**
	 * The target's envelope is inflated by its own width and height, so a geometry close to the
	 * target also counts. A point target has a zero-size envelope and gets no margin. Both
	 * geometries are wrapped in the target's spatial reference before the lookup compares them.
	 */
	protected boolean checkGeometryIntersection(Geometry geometry, MapGeometry target, boolean contains)
	{
		Envelope targetEnvelope = new Envelope();
		target.getGeometry().queryEnvelope(targetEnvelope);
		targetEnvelope.inflate(targetEnvelope.getWidth() * 1.0, targetEnvelope.getHeight() * 1.0);

		MapGeometry mGeometry = MapGeometry.create(geometry, target.getSpatialReference());
		MapGeometry targetMapGeometry = MapGeometry.create(targetEnvelope, target.getSpatialReference());

		if (contains)
		{
			return GisFeatureLookup.getInstance().geometryContains(mGeometry, targetMapGeometry);
		}
		else
		{
			return GisFeatureLookup.getInstance().geometryIntersects(mGeometry, targetMapGeometry);
		}
	}
	/**
	 * Shows the isolate network for the given geometry; the base implementation only shows a message.
	 *
	 * @param geoPoint
	 */
	public void showIsolateNetwork(MapGeometry geoPoint)
	{
		// Subclasses that can trace networks replace this toast.
		Platform.getInstance().showToastMessage("Isolate Network!!", 1);
	}

	public abstract boolean isMapReady();

	/**
	 * Loads work orders and forms for the current module, then reloads the map state.
	 */
	public void reloadDomainItems()
	{
		// Runs on the calling thread and finishes by posting resetFilters and a map reload to the
		// UI thread.
		List<Long> parentProjectIds = new ArrayList<Long>();
		UserData currentUser = FormDefinitionStore.usersById.get(State.getInstance().getCurrentUserId());
		// Users who are not supervisors see only the items assigned to them; supervisors or unknown
		// users get an empty list (any user).
		if (currentUser != null && !currentUser.isSupervisor())
		{
			parentProjectIds.add(currentUser.getId());
		}
		else
		{
			parentProjectIds = new ArrayList<Long>();			
		}
		
		DomainItemClassification currentClassification = DomainItemClassification.get(State.getInstance().getCurrentClassificationId());
		boolean classificationWorkflow = currentClassification != null && currentClassification.isCityworksClassification();
		// The classification narrows the query only for a Cityworks classification; otherwise null
		// loads items of every classification in the module.
		if (classificationWorkflow)
			domainItemListItems = DomainItem.getListItems(parentProjectIds, State.getInstance().getCurrentModuleId(), State.getInstance().getCurrentClassificationId(), DomainItemListController.getCount());
		else
			domainItemListItems = DomainItem.getListItems(parentProjectIds, State.getInstance().getCurrentModuleId(), null, DomainItemListController.getCount());

		List<Long> formDefinitionIds = new ArrayList<Long>();
		for (DomainItemListItem listItem : domainItemListItems)
		{
			// Each list item's own id is collected in formDefinitionIds for the form lookup below.
			formDefinitionIds.add(listItem.getId());

			if (FormDefinitionStore.isFieldRelevantStatusGroupPresent(listItem.getWorkOrderStatusId()))
			{
				// get priority DomainValue
				DomainValue color = listItem.getWorkOrderPriority();
				// Called once for each item that matches, so the last highlighted priority in the
				// list sets the final color.
				if (color != null && color.getCategoryValue() != null && color.getCategoryValue().isHighlight())
					ColorUtils.setHighlightColor(color.getCategoryValue().getColour());
			}
		}
		formListItems = State.getInstance().getFormListItemsForWorkOrders(formDefinitionIds, State.getInstance().getCurrentModuleId(), true);
		// The refresh time is taken before the UI reload is posted, so sync events from before
		// this load are ignored.
		lastWorkOrderRefreshNanos = System.nanoTime();
		Platform.getInstance().postToUiThread(true, this::reloadAfterFilter);

	}

	/**
	 * Filters are reset before the map state loads again, so the redraw uses the new filter set.
	 */
	private void reloadAfterFilter()
	{
		resetFilters();
		loadMapStateNow();
	}

	public abstract void showFormListItems(List<FormListItem> formListItems, boolean zoomTo);

	public abstract void showFeatureListItem(FeatureListItem featureListItem, boolean zoomTo);

	/**
	 * Request a specific MapState settings to be displayed on the map.
	 * @param nextMapState
	 * @param loadNow if true the map state is loaded immediately
	 * @param setExtent
	 * @param clear whether or not clear existing map overlays before loading map state
     */
	public void loadMapState(MapState nextMapState, boolean loadNow, boolean setExtent, boolean clear)
	{
		// Overlays are always cleared, and the clear flag also drops the loaded child work orders.
		// The state is applied even when the map is not ready, so a later loadMapStateNow can draw
		// it. With loadNow, work orders, assets, forms, isolation and highlight geometry are drawn
		// in that order.
		AppLog.logInfo("MapManager.loadMapState: " + mapState + " loadNow: " + loadNow);

		clearMapOverlays();
		if (clear) clearMap();

		mapState.applyState(nextMapState);

		if (!isMapReady())
		{
			return;
		}
		if (loadNow)
		{
			// A locate feature takes priority over the highlight feature, here and inside the
			// callback.
			FeatureListItem featureToShow = mapState.getHighlightFeature();
			if (mapState.getLocateFeature() != null)
			{
				featureToShow = mapState.getLocateFeature();
			}
			if (mapState.getShowChildWorkOrders() && mapState.getSelectedWorkOrderId() != null)
			{
				// Child work orders load in the background, so the zoom choice waits for the
				// callback and its combined child geometry.
				loadChildWorkOrders(new LoadItemsCallback()
				{
					@Override
					public void onItemsLoaded(final MapGeometry childWorkOrderRootGeometry)
					{
						AppLog.logDebug("MapManager.LoadItemsCallback.callback: " + childWorkOrderRootGeometry);
						FeatureListItem featureListItem = mapState.getHighlightFeature();
						if (mapState.getLocateFeature() != null)
						{
							featureListItem = mapState.getLocateFeature();
						}

						if (featureListItem != null)
						{
							AppLog.logDebug("MapManager.LoadItemsCallback.callback: " + setExtent + " highLightFeature " + featureListItem);
							//workOrder layer, only zoom to child work orders if specifically requested
							if ((featureListItem instanceof AssetListItem) && (featureListItem.getId() == getWorkOrderId()))
							{
								AppLog.logDebug("MapManager.LoadItemsCallback.callback: branch b1");
								if (mapState.getHighlightForms() == null && setExtent && childWorkOrderRootGeometry != null)
								{
									AppLog.logDebug("MapManager.LoadItemsCallback.callback: branch b2");
									zoomToGeometry(childWorkOrderRootGeometry, false, true, true);
								}
							}
							else
							{
								AppLog.logDebug("MapManager.LoadItemsCallback.callback: branch a");
								showFeatureListItem(featureListItem, setExtent && childWorkOrderRootGeometry == null);
								if (setExtent && childWorkOrderRootGeometry != null)
								{
									zoomToGeometry(childWorkOrderRootGeometry, false, true, false);
								}
							}
						}
					}
				});
			}
			else
			{
				if (featureToShow != null)
					showFeatureListItem(featureToShow, setExtent);
			}

			if (mapState.getHighlightAssets() != null)
			{
				showAssetSummaries(mapState.getHighlightAssets());
			}

			if(mapState.getHighlightForms() != null)
			{
				// A single form is also shown as a feature, so the extent follows it before all
				// forms are drawn.
				if(mapState.getHighlightForms().size() == 1)
				{
					showFeatureListItem(mapState.getHighlightForms().get(0), setExtent);
				}
				showFormListItems(mapState.getHighlightForms(),setExtent);
			}

			// isolateNetwork clears this flag itself, so the isolation runs once per request.
			if (mapState.getIsolateNetwork())
			{
				isolateNetwork();
			}

			if (mapState.getHighlightGeometry() != null)
			{
				highlightGeometry(mapState.getHighlightGeometry());
			}
		}
	}

	/**
	 * Load child work orders.
	 * @param callback
	 */
	private void loadChildWorkOrders(final LoadItemsCallback callback)
	{
		// The new map is stored in the field before any loading, so a later reload or clearMap
		// makes this load stale. The selected and alternate work orders are loaded as
		// grandparents. A returned first parent replaces the starting work order, with the last
		// grandparent winning. Without a selected work order, geometry is built from nulls and the
		// callback runs at once with null.
		AppLog.logDebug("loadChildWorkOrdersAndAddListeners begin...");
		final List<Long> grandParentIds = new ArrayList<Long>();
		
		final Multimap<String, DomainItem> childWorkOrderMap = LinkedHashMultimap.create();
		childWorkOrders = childWorkOrderMap;
		
		if (getWorkOrderId() != null)
		{
			long grandParentId = getWorkOrderId();
			grandParentIds.add(grandParentId);
			if (mapState.getSelectedAlternateWorkOrderId() != null)
			{
				grandParentIds.add(mapState.getSelectedAlternateWorkOrderId());
			}
			DomainItem grandestParent = DomainItemRepository.findWorkOrderByLocalId(grandParentId);
			// A relationship id is given only for a new-model attribute; null loads children
			// through the old relationship model.
			final Long relationshipAttributeId = getMapState().getAttributeDefinition() == null || getMapState().getAttributeDefinition().isOldChildRelationshipModel() ? null : getMapState().getAttributeDefinition().getId();
			for (Long grandParent: grandParentIds)
			{
				DomainItem parentWorkOrder = loadChildWorkOrderChain(childWorkOrderMap, grandParent, relationshipAttributeId);
				
				if (grandestParent == null || parentWorkOrder != null)
					grandestParent = parentWorkOrder;
			}
			final DomainItem grandestParentWorkOrder = grandestParent;
			
			AppLog.logDebug("Loading assets for child work orders: " + childWorkOrderMap.size());
			final boolean isCityworksInspection = grandestParentWorkOrder != null && CityworksConfig.getDomainItemSource(grandestParentWorkOrder.getWorkOrderTypeId())
					== BaseDomainItem.CityworksDomainItemSource.CITYWORKS_INSPECTION;
			// Only envelope, polygon, polyline and line types go to the feature query.
			final Set<Geometry.Type> filterGeometryTypes = new HashSet<>();
			filterGeometryTypes.add(Geometry.Type.Envelope);
			filterGeometryTypes.add(Geometry.Type.Polygon);
			filterGeometryTypes.add(Geometry.Type.Polyline);
			filterGeometryTypes.add(Geometry.Type.Line);
			Platform.getInstance().runInBackground(new Runnable()
			{

				@Override
				public void run()
				{
					final Map<String, FeatureListItem> assetFeatures = FeatureLookup.getInstance().queryFeatures(
							childWorkOrderMap.values(), getSpatialReference(), filterGeometryTypes, State.getInstance().getCurrentModuleId(), true);
					AppLog.logDebug("Loading assets for child work orders complete, found assets: " + assetFeatures.size());

					// For a Cityworks inspection with no assets found, each child is looked up on
					// its own and kept under its key when found.
					if (isCityworksInspection && assetFeatures.isEmpty())
					{
						for (DomainItem childWorkOrder: childWorkOrderMap.values())
						{
							FeatureListItem feature = GisFeatureLookup.getInstance().getFeatureForChildDomainItem(childWorkOrder, State.getInstance().getCurrentModuleId());
							if (feature != null)
								assetFeatures.put(childWorkOrder.getKey(), feature);
						}
					}

					Platform.getInstance().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// skip if the map was reloaded in the meantime
							if (childWorkOrderMap == childWorkOrders)	{
								MapGeometry childWorkOrderRootGeometry = buildChildGeometry(grandestParentWorkOrder, assetFeatures);
								if (callback != null)
									callback.onItemsLoaded(childWorkOrderRootGeometry);
							} else {
								AppLog.logError("Looks like map was reloaded before we had a chance to add child work order graphics to the UI, ignoring and continuing: " + childWorkOrders);
							}
						}});
				}});
		}
		else
		{
			buildChildGeometry(null, null);

			 if (callback != null)
				 callback.onItemsLoaded(null);
		}
		AppLog.logDebug("loadChildWorkOrdersAndAddListeners end.");

	}

	/**
	 * Removes existing map overlays; does nothing by default.
	 */
	public void clearMapOverlays() {}

	public abstract void filterWorkOrders();

	public abstract void refreshMapLayers();

	/**
	 * Reapplies the current state to itself and reloads now, clearing the map but keeping the
	 * extent.
	 */
	public void loadMapStateNow()
	{
		loadMapState(mapState, true, false, true);
	}

	public abstract void showAssetSummaries(Map<String, AssetSummary> assetSummaries);
	
	public void unsubscribe()
	{
		EventBus.getDefault().unregister(this);
		subscribed = false;
	}

	/**
	 * Registers with the event bus and loads the child filter config of the current map state.
	 */
	public void subscribeAndLoadFilter(Object arg)
	{
		// Registering also delivers any sticky events to the new subscriber. The child filter
		// config is then loaded for the map state's attribute when one is set.
		if (!subscribed)
		{
			EventBus.getDefault().register(this);
			subscribed = true;
		}
		
		if (mapState.getAttributeDefinition() != null && mapState.getWorkOrderType() != null)
		{
			WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(mapState.getWorkOrderType());
			WorkOrderTypeData childWorkOrderType = null;
			// The old model takes the type's compatible type as the child type; the new model
			// takes the compatible domain item type of the first mapping for the type and
			// attribute.
			if (mapState.getAttributeDefinition().isOldChildRelationshipModel())
			{
				if (workOrderType.getCompatibleTypeId() != null)
					childWorkOrderType = FormDefinitionStore.getWorkOrderType(workOrderType.getCompatibleTypeId());
			}
			else
			{
				Multimap<Long, DomainItemTypeMapLayer> layerTypes = DomainItemTypeMapLayer.findByTypeAttribute(mapState.getWorkOrderType(), mapState.getAttributeDefinition().getId());
				if (!layerTypes.isEmpty())
				{
					DomainItemTypeMapLayer itemLayer = layerTypes.values().iterator().next();
					childWorkOrderType = FormDefinitionStore.getWorkOrderType(itemLayer.getCompatibleDomainItemTypeId());
				}
			}
			
			if (childWorkOrderType != null)
				filterChildConfig = FilterConfigCache.getChildFilterConfig(childWorkOrderType.getFormDefinitionId(), mapState.getWorkOrderType(),
						mapState.getAttributeDefinition().getId());
		}
	}

	/**
	 * Submits the selected features of all layers together.
	 * @param domainItemLayerMap
	 * @param workOrderTypeId
	 */
	public void handleAllLayers(long workOrderTypeId, Multimap<DomainItemTypeMapLayer, FeatureListItem> domainItemLayerMap)
	{
		// The current classification must exist. For a Cityworks inspection with more than one
		// feature, the features go to the inspection flow and a seed task is posted when they are
		// accepted. Otherwise they are submitted at once, and the work order request is posted
		// later only if the submission went through.
		if (DomainItemClassification.get(State.getInstance().getCurrentClassificationId()).isCityworksInspectionClassification() && domainItemLayerMap.values() != null && domainItemLayerMap.values().size() > 1) {
			if (InspectionDomainItems.submitAssetFeatures(domainItemLayerMap, null))
				EventBus.getDefault().post(new InspectionSeedTask().withRefresh(false));
		}
		else if (hasMapItems(domainItemLayerMap))
		{
			Platform.getInstance().runLater(() -> postLayersLoaded(domainItemLayerMap, workOrderTypeId));
		}
	}

	/**
	 * Handle pick list selection for each layer
	 * @param workOrderTypeId
	 * @param domainItemLayerMap
     */
	void handleEachLayer(long workOrderTypeId, Multimap<DomainItemTypeMapLayer, FeatureListItem> domainItemLayerMap)
	{
		// Only Cityworks work order types submit per layer; nothing happens for any other type.
		if (CityworksConfig.getDomainItemSource(workOrderTypeId) ==  BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
				&& InspectionDomainItems.submitAssetFeatures(domainItemLayerMap, null))
		{
			EventBus.getDefault().post(new InspectionSeedTask().withRefresh(false));
		}
	}

	@Subscribe
	public void onCWQueryChangedEvent(QueryValueChangeEvent args)
	{
		// Runs on the posting thread and reloads every work order.
		reloadDomainItems();
	}

	@Subscribe(sticky = true)
	public void onChildWorkOrdersUpdatedEvent(WorkOrderPair event)
	{

		// Sticky, so a registering map receives the last update, but only updates newer than the
		// last refresh reload the children. Failures are logged and not thrown.
		if (event.isNewerThan(lastWorkOrderRefreshNanos))
		{
			Platform.getInstance().runInBackground(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						loadChildWorkOrders(null);
					}
					catch (Exception e)
					{
						AppLog.logErrorWithException("Unable to load latest child workorder layers", e);
					}
				}
			});
		}
	}

	@Subscribe
	public void onConfirm(final ConfirmDialogEvent dialogEvent)
	{
		// Cancelling stops lower-priority subscribers from handling the same event, which only
		// works while the event is being delivered on the posting thread.
		if ("CONFIRM_DISCARD_INVALID_FEATURES".equals(dialogEvent.getTag()) || "DIALOG_TAG_CITYWORKS_CREATE_WO_TYPE".equals(dialogEvent.getTag()))
		{
			EventBus.getDefault().cancelEventDelivery(dialogEvent);

			@SuppressWarnings("unchecked")
			Pair<Long, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem>> mapItems = (Pair<Long, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem>>) dialogEvent.getArg();
			final Long workOrderTypeId = mapItems.a;
			final LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem> domainItemLayerMap = mapItems.b;
			
			// Selections made while working with assets are never offered the layer pick list.
			boolean invokedByAsset = mapState.isChildWorkOrderMode() || mapState.isAssetSummaryMode() || mapState.isAssetToInspectMode();
			
			// Distinct map layers are counted, not feature entries.
			Set<Object> distinctLayerIds = new HashSet<>();
			// Three features on two layers give two distinct ids, so the pick list can be offered.
			for (DomainItemTypeMapLayer itemLayer : domainItemLayerMap.keySet())
				distinctLayerIds.add(itemLayer.getCompatibleMapLayerId());
			boolean multipleLayers = distinctLayerIds.size() > 1;
			
			// The pick list appears only for a map selection that spans several layers of a
			// Cityworks work order type confirmed through the discard dialog; everything else
			// submits all layers in the background. If no pick list controller exists, nothing
			// happens.
			if (!invokedByAsset && multipleLayers && CityworksConfig.getDomainItemSource(workOrderTypeId) ==  BaseDomainItem.CityworksDomainItemSource.CITYWORKS_WORKORDER
						&& "CONFIRM_DISCARD_INVALID_FEATURES".equals(dialogEvent.getTag()))
			{
				PickListDialogController pickListDialogController = PickListDialogController.getInstance();
				if (pickListDialogController != null)
				{
					Function1<PickListItem, Unit> onSelected = (PickListItem item) -> handlePickListSelection(workOrderTypeId, domainItemLayerMap, item);
					pickListDialogController.show(new GenericListDialogData(
									ListContentType.RADIO_GROUP,
									pickListDialogController.getScopeItems(),
									Platform.getInstance().getString(StringResources.layerOptionsTitle),
									Platform.getInstance().getString(StringResources.layerOptionsMessage),
									Platform.getInstance().getString(StringResources.layerOptionsButton),
									""),
							onSelected,
							// cancelled - do nothing
							item -> ignorePickListSelection(item));
				}
			}
			else
			{
				Platform.getInstance().runInBackground(() -> confirmAllLayers(workOrderTypeId, domainItemLayerMap));
			}
		}
	}

	/**
	 * "EACH" submits per layer and "ALL" submits everything together; any other value does
	 * nothing. It returns Unit because the pick list expects a Kotlin Function1.
	 */
	private Unit handlePickListSelection(Long workOrderTypeId, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem> domainItemLayerMap, PickListItem selectedItem) {

		if (selectedItem.getValue().equals("EACH"))
		{
			handleEachLayer(workOrderTypeId, domainItemLayerMap);
		}
		else if (selectedItem.getValue().equals("ALL"))
		{
			handleAllLayers(workOrderTypeId, domainItemLayerMap);
		}
		return Unit.INSTANCE;
	};

	private static Unit ignorePickListSelection(PickListItem selectedItem) {
		return Unit.INSTANCE;
	};

	private void confirmAllLayers(Long workOrderTypeId, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem> domainItemLayerMap) {
		handleAllLayers(workOrderTypeId, domainItemLayerMap);
	};

	/**
	 * The neutral button of the create-work-order-type dialog leads here through onNeutral.
	 */
	private void confirmEachLayer(Pair<Long, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem>> mapItems) {
		handleEachLayer(mapItems.a, mapItems.b);
	};

	@Subscribe(sticky = true)
	public void onFilterWorkOrdersEvent(FilterConfigUpdatedEvent event)
	{
		// The time is recorded even when the map is not ready, so that event is never applied
		// later; a reload resets the filters anyway.
		if (event.isNewerThan(lastFilterNanos))
		{
			lastFilterNanos = System.nanoTime();

			if (isMapReady())
			{
				Platform.getInstance().scheduleOnUiThread(true, this::resetFilters);
			}
		}
	}
	/**
	 * Loads the map state carried by the event.
	 * @param event
	 */
	@Subscribe(priority = 5, sticky = true)
	public void onLocateMapFeatureEvent(LocateMapFeatureEvent event)
	{
		// The sticky event is removed so it is handled only once, and priority 5 puts this handler
		// ahead of default-priority subscribers.
		AppLog.logInfo("MapManager.onLocateMapFeatureEvent: " + event);
		EventBus.getDefault().removeStickyEvent(event);
		loadMapState(event.getMapState(), true, true, event.isSetExtent());
	}

	@Subscribe(sticky = true)
	/**
	 * Handle map query task complete
	 *
	 * @param result
	 */
	public void onMapQueryTaskResult(MapGeometryQuery<?, ?, ?, ?, ?> result)
	{
		// Results still in progress stay sticky and are ignored until their result is set. Local
		// items come first, with asset items indexed by item name. Each online feature is skipped
		// when a local asset has its URL as its name, is replaced by asset tiles built from the
		// domain items for that URL, or is otherwise added at the end.
		if (result.getResult() != null)
		{
			AppLog.logInfo("Map query complete");
			EventBus.getDefault().removeStickyEvent(result);
			MapQueryTaskResult queryResult = result.getResult();
			resetQueryState();
			List<FeatureListItem> featuresList = new ArrayList<>();
			Multimap<String, FeatureListItem> map = LinkedHashMultimap.create();
			if (queryResult.getLocalFeatureListItems() != null)
			{
				for (FeatureListItem item : queryResult.getLocalFeatureListItems())
				{
					if (item instanceof AssetListItem)
					{
						AssetListItem assetTile = (AssetListItem) item;
						map.put(assetTile.getItemName(), assetTile);
						featuresList.add(item);
					}
					else
					{
						featuresList.add(item);
					}
				}
			}
			List<FeatureListItem> featureListItems = new ArrayList<>();
			for (FeatureListItem item : queryResult.getFeatureListItems().values())
			{
				String itemLookupKey = item.getFeatureUrl();
				// An online feature whose URL already has tiles is dropped, so one asset is not
				// listed twice.
				if (map.get(itemLookupKey).isEmpty())
				{
					List<AssetListItem> assetTiles = null;
					Collection<DomainItem> domainItems = getDomainItemsForKey(itemLookupKey);
					if (domainItems != null && !domainItems.isEmpty())
					{
						long moduleId = State.getInstance().getCurrentModuleId();
						assetTiles = AssetListItemFactory.toAssetListItems(domainItems, moduleId);
					}

					if (assetTiles != null)
					{
						// allow multiple asset tiles for a single key!
						map.putAll(itemLookupKey, assetTiles);
						featuresList.addAll(assetTiles);
					}
					else
					{
						featureListItems.add(item);
					}
				}
			}
			featuresList.addAll(featureListItems);

			// A timeout only adds a toast; any partial results are still shown.
			if (queryResult.getEsriOnlineErrorStatus().getStatus() == WebServiceException.ErrorStatus.TIMEOUT)
			{
				Platform.getInstance().showToast(StringResources.mapQueryTimeout, 1);
			}
			// The child work order mode flag goes in as replicatesEnabled, and the no-assets
			// warning is off.
			showFeatureResults(featuresList, queryResult.isLoadDetailIfSingleResult(), queryResult.isNotifyUserAboutResults(),
					getMapState().isChildWorkOrderMode(), false);
		}
	}

	@Subscribe
	public void onNeutral(final NeutralDialogEvent dialogEvent)
	{
		// The neutral choice of the create-work-order-type dialog submits each layer separately in
		// the background.
		if ("DIALOG_TAG_CITYWORKS_CREATE_WO_TYPE".equals(dialogEvent.getTag()))
		{
			EventBus.getDefault().cancelEventDelivery(dialogEvent);

			@SuppressWarnings("unchecked")
			final Pair<Long, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem>> mapItems = (Pair<Long, LinkedListMultimap<DomainItemTypeMapLayer, FeatureListItem>>) dialogEvent.getArg();
			
			Platform.getInstance().runInBackground(() -> confirmEachLayer(mapItems));
		}
	}

	@Subscribe(priority = 5, sticky = true)
	public void onShowAssetsAndForms(ShowAssetsAndFormsEvent event)
	{
		AppLog.logInfo("MapManager.onShowAssetsAndForms: " + event);
		EventBus.getDefault().removeStickyEvent(event);
		mapState.reset();
		mapState.setHighlightForms(event.getForms());
		mapState.setShowForms(true);
		if (event.getDetail() != null)
		{
			if(event.getDetail() instanceof AssetDetail)
				mapState.setShowAsset(true);

			mapState.setLocateFeature(event.getDetail().toListItem());
		}
		loadMapState(mapState, true, true, true);
	}

	/**
	 * Loads the map state carried by the event.
	 * @param event
	 */
	@Subscribe(priority = 5, sticky = true)
	public void onShowMapFeatureEvent(ShowMapFeatureEvent event)
	{
		AppLog.logInfo("MapManager.onShowMapFeatureEvent: " + event);
		EventBus.getDefault().removeStickyEvent(event);
		loadMapState(event.getMapState(), true, true, event.isSetExtent());
	}

	@Subscribe(sticky = true)
	public void onWorkOrdersUpdatedEvent(WorkOrderHolder event)
	{
		// Newer sync results reload work orders and children in the background.
		if (event.isNewerThan(lastWorkOrderRefreshNanos))
		{
			Platform.getInstance().runInBackground(this::refreshAfterSync);
		}
	}

	/**
	 * Does nothing until the map is ready. Exceptions are logged so that a failed refresh does not
	 * end the background task with an uncaught error.
	 */
	private void refreshAfterSync()
	{
		try
		{
			if (isMapReady())
			{
				reloadDomainItems();
				loadChildWorkOrders(null);
			}
		}
		catch (Exception e)
		{
			AppLog.logErrorWithException("Unable to load latest workorder layers after sync update", e);
		}
	}
	
	private void postLayersLoaded(Multimap<DomainItemTypeMapLayer, FeatureListItem> dmilmFeatureMap, long workOrderTypeId)
	{
			// In child mode the count is the multimap size, which counts every feature entry and
			// not each layer.
			if (mapState.isChildWorkOrderMode())
				EventBus.getDefault().post(new WorkOrderRequest(dmilmFeatureMap.size(), false).withChildWorkOrderMode(true));
			else
				EventBus.getDefault().post(new WorkOrderRequest(true, workOrderTypeId, null));

	}
	/**
	 * Called on the UI thread after an async load, or directly with null when there is no selected
	 * work order.
	 */
	private interface LoadItemsCallback
	{
		void onItemsLoaded(MapGeometry geometry);
	}

	/**
	 * Clears the filtered work order ids, then filters work orders and refreshes the map layers.
	 */
	protected void resetFilters()
	{
		// The set starts empty before filterWorkOrders runs, and the layers refresh after it.
		filteredWorkOrderIds = new HashSet<>();
		filterWorkOrders();
		refreshMapLayers();
	}

	/**
	 *
	 * @return whether or not domain item service has been called and subsequent to user being able to create features
	 *
	 * @param vddFeatures features from {@link #filterFeaturesByDomainItemType(List, Multimap, long, long)} or {@link #filterFeaturesByLegacyDomainItem(List, Multimap, long, Collection, boolean)}
	 */
	public boolean hasMapItems(Multimap<DomainItemTypeMapLayer, FeatureListItem> vddFeatures)
	{
		// Uses the first feature's geometry in the multimap's iteration order; an empty selection
		// passes null.
		MapGeometry geometry = vddFeatures.values().isEmpty() ? null : vddFeatures.values().iterator().next().getGeometry();
		return submitMapItems(vddFeatures, mapState, geometry);
	}

	/**
	 * Submits the given features as child domain items, unless too many are selected.
	 * @param vddFeatures
	 * @param acceptEmptyAttributes
	 * @param acceptEmptyGeometry
	 * @param parentWorkOrderId
	 * @param relationshipAttributeId
	 * @param options
	 * @param mapGeometry the geometry
	 * @return whether or not domain item service has been called
	 */
	public static boolean submitChildDomainItems(Multimap<DomainItemTypeMapLayer, FeatureListItem> vddFeatures,
			boolean acceptEmptyAttributes, boolean acceptEmptyGeometry, Long parentWorkOrderId, Long relationshipAttributeId, IsolationTraceExtras options, MapGeometry mapGeometry)
	{
		// Without acceptEmptyAttributes, the items go under the fixed temporary parent that
		// applyMapState clears, with Long.MIN_VALUE as the relationship. Otherwise a null
		// relationship also becomes Long.MIN_VALUE. The limit is strict: 4999 entries are
		// submitted, while 5000 only shows a dialog.
		if (!acceptEmptyAttributes)
		{
			parentWorkOrderId = -9223372036854775688L;
			relationshipAttributeId = Long.MIN_VALUE;
		}
		else if (relationshipAttributeId == null)
		{
			relationshipAttributeId = Long.MIN_VALUE;
		}

		boolean calledDomainItemService = false;
		if (vddFeatures.size() < 5000)
		{
			calledDomainItemService = true;
			Map<String, Object> extras = null;
			// Isolation options travel in the extras map under the isolate-network field type
			// name.
			if (options != null)
			{
				extras = new HashMap<>();
				extras.put(FieldType.FieldTypeIsolateNetwork.toString(), options);
			}
			// True is returned only when the submit call reports OK.
			if (ChildDomainItemListManager.submitChildDomainItems(parentWorkOrderId, extras,
					vddFeatures, acceptEmptyGeometry, mapGeometry, relationshipAttributeId) != ChildDomainItemListManager.SubmitChildDomainItemsResult.OK)
				calledDomainItemService = false;
		}
		else
		{
			AppLog.logError("Too many assets selected: " + vddFeatures.size());
			String title = Platform.getInstance().getString(StringResources.tooManyAssetsTitle);
			String message = Platform.getInstance().formatString(StringResources.tooManyAssetsMessage, 5000, vddFeatures.size());
			AppUiHelper.getInstance().showDialog(new DialogArgs<>(title, message));
		}
		return calledDomainItemService;
	}
	/**
	 * All results found from querying Map or searching. This method should show these features on Map.
	 *
	 * @param results
	 * @param highlight
	 * @param showMessage
	 * @param replicatesEnabled
	 * @param warningIfNoAssets
	 */
	public abstract void showFeatureResults(List<FeatureListItem> results, boolean highlight, boolean showMessage,
											boolean replicatesEnabled, boolean warningIfNoAssets);

	public abstract MapGeometry buildChildGeometry(DomainItem parentWorkOrder, Map<String, FeatureListItem> assetFeatures);

	/**
	 * Reset to a default state immediately after a previous set of query results have been processed/handled
	 */
	public abstract void resetQueryState();

	public abstract void highlightGeometry(MapGeometry geometry);

	/**
	 * Clears map content; the base implementation drops the loaded child work orders.
	 */
	public void clearMap()
	{
		AppLog.logInfo("MapManager.clearMap");
		// Nulling the field makes any pending child load fail its identity check, so its results
		// are dropped.
		childWorkOrders = null;
	}

	/**
	 * Request zooming, from some other context
	 * @param args
     */
	public void zoomTo(ZoomRequest args)
	{
		// Unpacks a request made elsewhere into the subclass's zoom.
		zoomToGeometry(args.mapGeometry, args.gpsLocation, args.animate, args.centre);
	}


	/**
	 * Immutable bundle of the four zoomToGeometry arguments, so one party can build a zoom request
	 * and another can carry it out.
	 */
	public static final class ZoomRequest
	{
		public final MapGeometry mapGeometry;
		public final boolean gpsLocation;
		public final boolean animate;
		public final boolean centre;

		public ZoomRequest(MapGeometry mapGeometry, boolean gpsLocation, boolean animate, boolean centre)
		{
			this.mapGeometry = mapGeometry;
			this.gpsLocation = gpsLocation;
			this.animate = animate;
			this.centre = centre;
		}
	}



}
