/*
 * Runs the same name/value UID query against every selection it is given. Offline, the query runs
 * against the tables cached for each layer's service URL; online, it is built through
 * createUidQuery. Both query builders ignore their selection argument.
 */
package com.welvavex.unity.map;

import com.esri.core.geometry.SpatialReference;
import com.welvavex.unity.model.common.MapLayerSelection;
import com.welvavex.util.arcgis.GeodatabaseCache;
import com.welvavex.util.arcgis.GeodatabaseHolder;
import com.welvavex.util.arcgis.TableLayerBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class is used to select map features by the provided field value
 */
public class FieldValueQuery<RESULT, FEATURE, QUERY> extends FeatureDetailQuery<RESULT, FEATURE, QUERY>
{
	private final Collection<MapLayerSelection> mapLayerSelections;
	private final String fieldName;
	private final String fieldValue;

	/**
	 * The third argument becomes the field name and the fourth the value matched against it.
	 */
	public FieldValueQuery(Collection<MapLayerSelection> mapLayerSelections, SpatialReference outSpatialReference, String unitUid, String assetUid)
	{
		super(outSpatialReference);
		this.mapLayerSelections = mapLayerSelections;
		fieldName = unitUid;
		fieldValue = assetUid;
	}

	@Override
	protected QUERY buildOfflineQuery(MapLayerSelection selection)
	{
		return GisFeatureLookup.<RESULT, FEATURE, QUERY>getInstance().buildUidQuery(fieldName, fieldValue, outSpatialReference);
	}

	@Override
	protected Object buildOnlineQuery(MapLayerSelection selection)
	{
		return GisFeatureLookup.getInstance().createUidQuery(fieldName, fieldValue, outSpatialReference);
	}

	@Override
	protected Collection<TableLayerBase> getOfflineTables(MapLayerSelection mapLayerSelection)
	{
		// Each geodatabase cached for the layer's service URL contributes the table whose service
		// layer id equals the layer index, so the result has one entry per cached geodatabase.
		final Collection<? extends GeodatabaseHolder> collection = GeodatabaseCache.getInstance().getTables(mapLayerSelection.getMapLayer().getServiceUrl());
		List<TableLayerBase> retVal = new ArrayList<>();
		for (GeodatabaseHolder holder: collection)
		{
			retVal.add(holder.getTableByServiceLayerId(mapLayerSelection.getMapLayer().getLayerIndex().intValue()));
		}
		return retVal;
	}

	@Override
	protected Collection<MapLayerSelection> getSelections()
	{
		return mapLayerSelections;
	}
}
