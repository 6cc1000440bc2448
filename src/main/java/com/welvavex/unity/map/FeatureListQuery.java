/*
 * Supplies the feature detail query hooks for a fixed set of list items grouped by map layer.
 * getSelections turns the map layers that key featureListItemMap into module-specific selections.
 * For each selection, the query builders look up that layer's items and build one of two queries.
 * If an asset item carries a name/value pair, they build a single UID query; otherwise they build
 * a query over all the items' identifiers. Offline tables come straight from the supplied
 * multimap, so the map layer on each selection has to match the keys of both maps.
 */
package com.welvavex.unity.map;

import com.esri.core.geometry.SpatialReference;
import com.google.common.collect.Multimap;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.data.AssetListItem;
import com.welvavex.unity.data.FeatureListItem;
import com.welvavex.unity.model.common.MapLayer;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.unity.util.Pair;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeatureListQuery<RESULT, FEATURE, QUERY> extends FeatureDetailQuery<RESULT, FEATURE, QUERY>
{
	/**
	 * Combined with each map layer's id in getSelections to find the stored selection for this
	 * module.
	 */
	protected final long moduleId;
	/**
	 * List items per map layer. Its key set decides which layers are queried, and a layer with a
	 * null or empty list yields no query.
	 */
	private final Map<MapLayer, List<FeatureListItem>> featureListItemMap;
	/**
	 * Local tables per map layer, read only by getOfflineTables.
	 */
	private final Multimap<MapLayer, TableLayerBase> geodatabaseFeatureTableMap;

	/**
	 * Constructor which takes a single asset - convenience method
	 */
	public FeatureListQuery(FeatureListItem listItem, Multimap<MapLayer, TableLayerBase> geodatabaseFeatureTableMap, SpatialReference outSpatialReference, long moduleId)
	{
		// Wraps the item in a one-entry map keyed by the item's own map layer, so the query covers
		// just that layer.
		this(FeatureListQuery.singleItemMap(listItem), geodatabaseFeatureTableMap, outSpatialReference, moduleId);
	}

	public FeatureListQuery(Map<MapLayer, List<FeatureListItem>> featureListItemMap, Multimap<MapLayer, TableLayerBase> geodatabaseFeatureTableMap,
							SpatialReference outSpatialReference, long moduleId)
	{
		super(outSpatialReference);
		this.moduleId = moduleId;
		this.featureListItemMap = featureListItemMap;
		this.geodatabaseFeatureTableMap = geodatabaseFeatureTableMap;
	}

	/**
	 * Collects one identifier per item of the selection's layer: the asset UID for asset items and
	 * the decimal form of getId for the rest. For example, an asset item with UID "A1" and a plain
	 * item with id 42 give ["A1", "42"]. Returns null rather than an empty list when the layer has
	 * no items, and the builders treat that as nothing to query.
	 */
	private List<String> getAssetIds(MapLayerSelection mapLayerSelection)
	{
		final List<FeatureListItem> listItems = featureListItemMap.get(mapLayerSelection.getMapLayer());
		if (listItems == null || listItems.isEmpty()) return null;
		List<String> assetIds = new ArrayList<>();
		for (FeatureListItem listItem: listItems)
		{
			if (listItem instanceof AssetListItem)
			{
				final AssetListItem assetItem = ((AssetListItem) listItem);
				assetIds.add(assetItem.getAssetUid());
			}else
				assetIds.add(String.valueOf(listItem.getId()));
		}
		return assetIds;
	}

	/**
	 * Returns the name/value pair of the first asset item that has one. Non-asset items and asset
	 * items whose pair is null are skipped, and null comes back when no item qualifies.
	 */
	private Pair<String, String> getAssetKeyPair(MapLayerSelection mapLayerSelection)
	{
		final List<FeatureListItem> listItems = featureListItemMap.get(mapLayerSelection.getMapLayer());
		if (listItems == null || listItems.isEmpty()) return null;
		for (FeatureListItem listItem: listItems)
		{
			if (listItem instanceof AssetListItem)
			{
				final AssetListItem item = (AssetListItem) listItem;
				//Just return the first one, theoretically there weren't more
				final Pair<String, String> assetUidPair = item.getNameAndValue();
				if (assetUidPair != null) return assetUidPair;
			}
		}
		return null;
	}

	/**
	 * Arrays.asList gives a fixed-size list, so the map's value cannot be added to or removed
	 * from.
	 */
	protected static Map<MapLayer, List<FeatureListItem>> singleItemMap(FeatureListItem item)
	{
		Map<MapLayer, List<FeatureListItem>> retVal = new HashMap<>();
		retVal.put(item.getFeatureInfo().getMapLayer(), Arrays.asList(item));
		return retVal;
	}


	@Override
	protected QUERY buildOfflineQuery(MapLayerSelection mapLayerSelection)
	{
		//Try to build a single UID query if we can
		final Pair<String, String> pair = getAssetKeyPair(mapLayerSelection);
		// A name/value pair takes precedence over the identifier list, so when one asset item
		// carries a pair, the layer's other items are not part of the query.
		if (pair != null) return GisFeatureLookup.<RESULT, FEATURE, QUERY>getInstance().buildUidQuery(pair.a, pair.b, outSpatialReference);
		
		// Falls back to a list query over every item's identifier, and to null when the layer has
		// no items.
		List<String> items = getAssetIds(mapLayerSelection);
		if (items != null) return GisFeatureLookup.<RESULT, FEATURE, QUERY>getInstance().buildListQuery(items, outSpatialReference);
		return null;
	}

	@Override
	protected Object buildOnlineQuery(MapLayerSelection selection)
	{
		//Try to build a single UID query if we can
		final Pair<String, String> pair = getAssetKeyPair(selection);
		if (pair != null) return GisFeatureLookup.<RESULT, FEATURE, QUERY>getInstance().buildUidQuery(pair.a, pair.b, outSpatialReference);
		
		List<String> items = getAssetIds(selection);
		// The online path builds the list query with createListQuery instead of buildListQuery,
		// over the same identifiers.
		if (items != null) return GisFeatureLookup.getInstance().createListQuery(items, outSpatialReference);
		return null;
	}

	@Override
	protected Collection<TableLayerBase> getOfflineTables(MapLayerSelection selection)
	{
		// A Guava multimap returns an empty collection, not null, for a layer with no tables.
		return geodatabaseFeatureTableMap.get(selection.getMapLayer());
	}

	@Override
	protected Collection<MapLayerSelection> getSelections()
	{
		//The feature list item map holds the MapLayers that need to be queried
		final Set<MapLayer> mapLayers = featureListItemMap.keySet();
		// A linked set keeps the key set's iteration order and collapses selections that are
		// equal.
		Set<MapLayerSelection> retVal = new LinkedHashSet<>();

		//Map back to selections
		//TODO: can't this be cached?
		for (MapLayer mapLayer: mapLayers)
		{
			//The map layer id and the module id identify the selection
			MapLayerSelection selection = MapLayerSelection.findByMapLayerIdAndModuleId(mapLayer.getId(), moduleId);
			// A layer without a stored selection for this module is logged and left out, so its
			// items are never queried.
			if (selection != null)
			{
				// Putting the very MapLayer key onto the selection lets getAssetIds and
				// getOfflineTables find this layer's entries in the two maps.
				selection.setMapLayer(mapLayer);
				retVal.add(selection);
			} else
				AppLog.logFatal("Failed to find map layer selection for map layer / app: "+mapLayer+ " app " + moduleId);
		}
		return retVal;
	}
}
